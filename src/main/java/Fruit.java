/**
 * One fruit dropped after a level is cleared. BubbleCanvas does its fall to targetY, the scoring
 * (state 1 to 2) and the popup, which counts timer.
 */
public final class Fruit
{
	public int posX = 0;
	public int posY = 0;
	public int targetY = 0;
	public int state = 0;
	public int timer = 0;
	
	public Fruit(int x, int y, int targetYValue, int stateValue)
	{
		posX = x;
		posY = y;
		targetY = targetYValue;
		state = stateValue;
	}
}
