/**
 * One spat bubble. facing is the player's standing frame: 0 faces right, 5 faces left. While shot
 * it keeps frame 0, the only frame that traps, and travels away from the player; then it floats
 * in frames 1 to 3 up to near the top and stays there. BubbleCanvas removes it once age passes
 * 300.
 */
public final class Bubble
{
	public int posX = 0;
	public int posY = 0;
	public int frame = 0;
	public int age = 0;
	private int direction = 0;
	
	public Bubble(int playerX, int playerY, int facing)
	{
		// The 15 px bubble starts centred on the 23 px player.
		posX = playerX + 4;
		posY = playerY + 4;
		direction = (facing == 0) ? 1 : -1;
	}
	
	public final void update()
	{
		age++;
		if (age <= 10)
		{
			// Shot: 6 px a tick for 10 ticks, kept between the walls (x 14 to 211).
			posX += 6 * direction;
			if (posX < 14) posX = 14;
			if (posX > 211) posX = 211;
		}
		else
		{
			frame = 1 + (age / 4) % 3;
			if (posY > 20) posY--;
		}
	}
}
