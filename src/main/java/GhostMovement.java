/*
 * Moves one sprite through a tile grid of 12-pixel cells and picks its animation frame, one step
 * per call to update, with separate rules for types 1, 2 and 3. Grid values 1 and 9 stop a fall
 * like floor, 3 blocks sideways movement like a wall, and most checks read the cell under the
 * sprite's 16-pixel box. In modes 1 and 2 the sprite first descends to targetY. After that, types
 * 1 and 2 move by action flags that chooseAction picks at random, while type 3 only animates.
 * Modes 3 and 4 rise for a timed spell and then fall back into mode 2, and mode 5 runs a
 * launch-and-fall that ends in mode 6, which update has no branch for. This class never sets
 * running true or enters modes 3, 4 or 5, so those arrive through the public fields.
 */
import java.util.Random;

public final class GhostMovement
{
	/**
	 * One generator shared by every instance, so all objects draw from the same random sequence.
	 */
	private static Random random = new Random();
	/**
	 * Last value drawn by chooseAction: type 1 draws 0-99 and type 2 draws 0-9.
	 */
	private int roll = 0;
	/**
	 * posX and posY are the top-left corner of a 16 by 16 pixel box. The grid column is posX / 12,
	 * and the row under the feet is (posY + 16) / 12.
	 */
	public int posX = 0;
	public int posY = 0;
	/**
	 * Sprite frame index, kept by each type and mode in its own range. For example, type 1 in mode
	 * 1 uses 0-4 while moving right and 5-9 while moving left.
	 */
	public int frame = 0;
	/**
	 * True while moving down toward targetY; cleared once posY reaches it.
	 */
	public boolean entering = false;
	/**
	 * Gates the random action rolls for types 1 and 2; type 3 never reads it.
	 */
	public boolean running = false;
	/**
	 * Indexed as grid[y / 12][x / 12]. The constructor stores the caller's array reference, so
	 * later edits to that array are seen here.
	 */
	private int[][] grid;
	/**
	 * Selects the branch in update and the roll range in chooseAction. Any value other than 1, 2
	 * or 3 makes update do nothing.
	 */
	public int type = 0;
	public int mode = 0;
	/**
	 * Update counter behind the rerolls (every 60), the frame steps (every 3 or 7) and the 280 and
	 * 380 limits of modes 3 and 4. It is wrapped to 0 after 1000000.
	 */
	public int tick = 0;
	/**
	 * Counts updates of the current launch. While it is below 15 the object rises 4 px per update,
	 * which is 14 updates of 4 px, 56 px in all.
	 */
	public int moveTimer = 0;
	/**
	 * Raised by chooseAction. In type 1 it holds drop, fall and dive actions in a pause before
	 * they launch, and mode 5 does nothing unless it is true.
	 */
	public boolean acting = false;
	/**
	 * Action flags. chooseAction clears all of them and sets at most one, and update's
	 * turn-arounds swap a flag for its mirror.
	 */
	private boolean stepRight = false;
	private boolean stepLeft = false;
	private boolean dropRight = false;
	private boolean dropLeft = false;
	private boolean climbRight = false;
	private boolean climbLeft = false;
	private boolean fallRight = false;
	private boolean fallLeft = false;
	private boolean diveDown = false;
	private boolean diveUp = false;
	/**
	 * Value 0-9 that lowers the height where modes 3 and 4 stop rising to 40 - jitter; its parity
	 * picks the drift direction.
	 */
	private int jitter = 0;
	/**
	 * Centre of the sideways drift in modes 3 and 4.
	 */
	public int targetX = 0;
	/**
	 * Value 0-19 giving the half-width of the drift band around targetX.
	 */
	private int wander = 0;
	/**
	 * Pixels per update sideways. Modes 1 and 2 overwrite it with 2 or 4 on every update for types
	 * 1 and 2.
	 */
	private int speed = 0;
	/**
	 * Pixels per update downward while entering or falling.
	 */
	private int verticalSpeed = 0;
	/**
	 * Direction latch for the mode 5 glide. Once one flag is set the other can no longer be set,
	 * and nothing here clears either.
	 */
	private boolean movingLeft = false;
	private boolean movingRight = false;
	/**
	 * Row-aligned y position where entering stops.
	 */
	private int targetY = 0;
	public int shotY = 0;
	
	/**
	 * Each ghost starts entering in mode 1 and moves down by verticalSpeed each update until it
	 * reaches targetYValue. running starts false, so no actions are rolled until it is set.
	 */
	public GhostMovement(int startX, int startY, int t, int[][] dynamicGrid, int ghostType, int r, int targetYValue, int speedValue, int verticalSpeedValue)
	{
		this.posX = startX;
		this.posY = startY;
		frame = 0;
		entering = true;
		grid = dynamicGrid;
		type = ghostType;
		mode = 1;
		tick = 0;
		moveTimer = 0;
		acting = false;
		// The unsigned shift clears the sign bit, so the remainder is 0-9 and never negative even
		// when nextInt returns a negative value.
		jitter = (random.nextInt() >>> 1) % 10;
		targetX = 0;
		// Same unsigned-shift trick, giving a value of 0-19.
		wander = (random.nextInt() >>> 1) % 20;
		speed = speedValue;
		verticalSpeed = verticalSpeedValue;
		targetY = targetYValue;
		running = false;
		shotY = 0;
	}
	
	/**
	 * Advances one step of movement and animation for the current type and mode. All speeds and
	 * timers here count calls, so it is meant to run once per displayed frame.
	 */
	public final void update()
	{
		switch (type)
		{
			case 1:
				// Modes 1 and 2 share the walking logic. Mode 2 is the faster variant and uses
				// frames 13-22 instead of 0-9.
				if (mode == 1 || mode == 2)
				{
					if (mode == 1)
					{
						// The mode forces the walking speed on every update, which overrides the
						// speedValue passed to the constructor for this type. verticalSpeed keeps its
						// constructor value.
						if (speed != 2) speed = 2;
					}
					else if (mode == 2)
					{
						if (speed != 4) speed = 4;
					}
					
					// Moves down first and then clamps, so it stops exactly on targetY. Type 3
					// instead checks first and can overshoot by one step.
					if (entering)
					{
						posY += verticalSpeed;
						frame++;
						
						if (mode == 1)
						{
							if (frame > 4) frame = 0;
						}
						else if (mode == 2)
						{
							if (frame > 17) frame = 13;
						}
						
						if (posY >= targetY) 
						{
							posY = targetY;
							entering = false;
						}
					}
					else if ((!entering) && (running))
					{
						// Rerolls only when floor (1 or 9) lies under either edge of the box, so
						// an object in mid-air keeps its current action until it lands. The row
						// guard keeps the index at 23 or below.
						if (tick % 60 == 0)
						{
							if ((posY + 16) / 12 <= 23 && posY >= 0)
							{
								if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
								{
									chooseAction();
									tick = 0;
								}
							}
						}
						// Incremented after the check, so after a reroll the next check comes 60
						// updates later, at tick 60.
						tick++;
						if (tick > 1000000) tick = 0;
						
						// Step and climb actions animate on every update, wrapping within the
						// right-moving set (0-4 or 13-17) or the left-moving set (5-9 or 18-22).
						if (stepRight || climbRight)
						{
							if (mode == 1)
							{
								frame++;
								if (frame > 4) frame = 0;
							}
							else if (mode == 2)
							{
								if (frame < 13) frame = 13;
								frame++;
								if (frame > 17) frame = 13;
							}
						}
						
						if (stepLeft || climbLeft)
						{
							if (mode == 1)
							{
								if (frame < 5) frame = 5;
								frame++;
								if (frame > 9) frame = 5;
							}
							else if (mode == 2)
							{
								if (frame < 18) frame = 18;
								frame++;
								if (frame > 22) frame = 18;
							}
						}
						
						// While acting, drop, fall and dive actions hold still and the frame swaps
						// between 0 and 9 (13 and 22 in mode 2) at ticks 1 and 10 after the
						// reroll. At tick 21 acting clears, and the launch blocks below start
						// moving in this same update.
						if (dropRight || fallRight || diveDown)
						{
							if (acting)
							{
								if (tick % 60 <= 1)
								{
									if (mode == 1)
									{
										if (frame > 4) frame = 0;
										else if (frame < 5) frame = 9;
									}
									else if (mode == 2)
									{
										if (frame > 17) frame = 13;
										else if (frame < 18) frame = 22;
									}
								}
								else if (tick % 60 == 10)
								{
									if (mode == 1)
									{
										if (frame > 4) frame = 0;
										else if (frame < 5) frame = 9;
									}
									else if (mode == 2)
									{
										if (frame > 17) frame = 13;
										else if (frame < 18) frame = 22;
									}
								}
								else if (tick > 20) acting = false;
							}
							else
							{
								if (mode == 1)
								{
									frame++;
									if (frame > 4) frame = 0;
								}
								else if (mode == 2)
								{
									if (frame < 13) frame = 13;
									frame++;
									if (frame > 17) frame = 13;
								}
							}
						}
						
						// Mirror of the block above for the left and up variants, using the same
						// pause and frame swaps but the left-moving frame set once moving.
						if (dropLeft || fallLeft || diveUp)
						{
							if (acting)
							{
								if (tick % 60 <= 1)
								{
									if (mode == 1)
									{
										if (frame > 4) frame = 0;
										else if (frame < 5) frame = 9;
									}
									else if (mode == 2)
									{
										if (frame > 17) frame = 13;
										else if (frame < 18) frame = 22;
									}
								}
								else if (tick % 60 == 10)
								{
									if (mode == 1)
									{
										if (frame > 4) frame = 0;
										else if (frame < 5) frame = 9;
									}
									else if (mode == 2)
									{
										if (frame > 17) frame = 13;
										else if (frame < 18) frame = 22;
									}
								}
								else if (tick > 20) acting = false;
							}
							else
							{
								if (mode == 1)
								{
									if (frame < 5) frame = 5;
									frame++;
									if (frame > 9) frame = 5;
								}
								else if (mode == 2)
								{
									if (frame < 18) frame = 18;
									frame++;
									if (frame > 22) frame = 18;
								}
							}
						}
						
						// Walks right along floor by speed. Unlike the climb actions it keeps
						// going off an edge, falling by verticalSpeed while drifting speed / 2. A
						// 3 cell or reaching the 209 limit turns it left.
						if (stepRight)
						{
							if ((posY + 16) / 12 < 23 && posY > 0)
							{
								if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
								{
									// Snaps the box bottom onto the top of the floor row. For
									// example, posY 30 gives (46 / 12) * 12 - 16 = 36 - 16 = 20.
									posY = (((posY + 16) / 12) * 12) - 16;
									if ((posX < 197 + 12) && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										posX += speed;
									}
									else
									{
										stepRight = false;
										stepLeft = true;
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posX < 197 + 12 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										if (grid[(posY + 16) / 12][(posX + 16) / 12] != 3) posX += speed / 2;
									}
									else
									{
										stepRight = false;
										stepLeft = true;
									}
								}
							}
							else
							{
								// Row 23 or beyond, or at or above the top: it falls without
								// reading floor, and from 305 it wraps to -16 so it re-enters from
								// above.
								posY += verticalSpeed;
								if (posY >= 280 + 25) posY = -16;
								
								// The row guard comes first so the grid is only read for rows
								// below 23.
								if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][(posX + 16) / 12] == 3)
								{
									stepRight = false;
									stepLeft = true;
								}
								
								if (posX >= 197 + 12)
								{
									stepRight = false;
									stepLeft = true;
								}
								else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
								{
									posX += speed / 2;
								}
							}
						}
						
						// Mirror of stepRight using the left edge column posX / 12 and the left
						// limit 14.
						if (stepLeft)
						{
							if ((posY + 16) / 12 < 23 && posY > 0)
							{
								if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
								{
									posY = (((posY + 16) / 12) * 12) - 16;
									if ((posX > 2 + 12) && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										posX -= speed;
									}
									else
									{
										stepLeft = false;
										stepRight = true;
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posX > 2 + 12 && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										if (grid[posY / 12][posX / 12] != 3) posX -= speed / 2;
									}
									else
									{
										stepLeft = false;
										stepRight = true;
									}
								}
							}
							else
							{
								posY += verticalSpeed;
								if (posY >= 280 + 25) posY = -16;
								
								if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][posX / 12] == 3)
								{
									stepLeft = false;
									stepRight = true;
								}
								
								// At or left of 14 it turns right instead of moving.
								if (posX <= 2 + 12)
								{
									stepLeft = false;
									stepRight = true;
								}
								else if ((posY + 16) / 12 < 23 && posY > 0 && grid[posY / 12][posX / 12] != 3)
								{
									posX -= speed / 2;
								}
							}
						}
						
						// Launch once acting clears. For 14 updates it rises 4 px and drifts right
						// by speed / 2, then walks like stepRight. For example, with speed 2 it
						// gains 56 px of height and 14 px of sideways movement. Turning to
						// dropLeft keeps moveTimer, so a rise in progress continues leftwards.
						if (dropRight)
						{
							if (!acting)
							{
								moveTimer++;
								if (moveTimer < 15)
								{
									posY -= 4;
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][(posX + 16) / 12] == 3)
									{
										dropRight = false;
										dropLeft = true;
									}
									
									if (posX >= 197 + 12)
									{
										dropRight = false;
										dropLeft = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										posX += speed / 2;
									}
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										if ((posX < 197 + 12) && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
										{
											posX += speed;
										}
										else
										{
											dropRight = false;
											dropLeft = true;
										}
									}
									else
									{
										posY += verticalSpeed;
										if (posX < 197 + 12 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
										{
											if (grid[(posY + 16) / 12][(posX + 16) / 12] != 3) posX += speed / 2;
										}
										else
										{
											dropRight = false;
											dropLeft = true;
										}
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
									
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][(posX + 16) / 12] == 3)
									{
										dropRight = false;
										dropLeft = true;
									}
									
									if (posX >= 197 + 12)
									{
										dropRight = false;
										dropLeft = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										posX += speed / 2;
									}
								}
							}
						}
						
						// Mirror of dropRight: rises and drifts left, turning at a 3 cell or at
						// 14.
						if (dropLeft)
						{
							if (!acting)
							{
								moveTimer++;
								if (moveTimer < 15)
								{
									posY -= 4;
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][posX / 12] == 3)
									{
										dropLeft = false;
										dropRight = true;
									}
									
									if (posX <= 2 + 12)
									{
										dropLeft = false;
										dropRight = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										posX -= speed / 2;
									}
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										if ((posX > 2 + 12) && grid[(posY + 16) / 12][posX / 12] != 3)
										{
											posX -= speed;
										}
										else
										{
											dropLeft = false;
											dropRight = true;
										}
									}
									else
									{
										posY += verticalSpeed;
										if (posX > 2 + 12 && grid[(posY + 16) / 12][posX / 12] != 3)
										{
											if (grid[(posY + 16) / 12][posX / 12] != 3) posX -= speed / 2;
										}
										else
										{
											dropLeft = false;
											dropRight = true;
										}
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
									
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][posX / 12] == 3)
									{
										dropLeft = false;
										dropRight = true;
									}
									
									if (posX <= 2 + 12)
									{
										dropLeft = false;
										dropRight = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										posX -= speed / 2;
									}
								}
							}
						}
						
						// Walks right only while the cell under its right edge is floor (1 or 9),
						// so it turns back at a platform's end instead of stepping off. A 3 cell
						// or the 209 limit also turns it.
						if (climbRight)
						{
							if (grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
							{
								posY = (((posY + 16) / 12) * 12) - 16;
								if (posX < 197 + 12 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
								{
									if (posX < 197 + 12) posX += speed;
								}
								else
								{
									climbRight = false;
									climbLeft = true;
								}
							}
							else
							{
								climbRight = false;
								climbLeft = true;
							}
						}
						
						// Mirror of climbRight, testing the cell under the left edge.
						if (climbLeft)
						{
							if (grid[(posY + 16) / 12][posX / 12] == 1 || grid[(posY + 16) / 12][posX / 12] == 9)
							{
								posY = (((posY + 16) / 12) * 12) - 16;
								if (posX > 2 + 12 && grid[(posY + 16) / 12][posX / 12] != 3)
								{
									if (posX > 2 + 12) posX -= speed;
								}
								else
								{
									climbLeft = false;
									climbRight = true;
								}
							}
							else
							{
								climbLeft = false;
								climbRight = true;
							}
						}
						
						// Uses the same launch-then-walk steps as dropRight; only the roll range
						// that selects it differs.
						if (fallRight)
						{
							if (!acting)
							{
								moveTimer++;
								if (moveTimer < 15)
								{
									posY -= 4;
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][(posX + 16) / 12] == 3)
									{
										fallRight = false;
										fallLeft = true;
									}
									
									if (posX >= 197 + 12)
									{
										fallRight = false;
										fallLeft = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										posX += speed / 2;
									}
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										if ((posX < 197 + 12) && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
										{
											posX += speed;
										}
										else
										{
											fallRight = false;
											fallLeft = true;
										}
									}
									else
									{
										posY += verticalSpeed;
										if ((posX < 197 + 12) && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
										{
											if (grid[(posY + 16) / 12][(posX + 16) / 12] != 3) posX += speed / 2;
										}
										else
										{
											fallRight = false;
											fallLeft = true;
										}
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
									
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][(posX + 16) / 12] == 3)
									{
										fallRight = false;
										fallLeft = true;
									}
									
									if (posX >= 197 + 12)
									{
										fallRight = false;
										fallLeft = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3)
									{
										posX += speed / 2;
									}
								}
							}
						}
						
						// Uses the same launch-then-walk steps as dropLeft.
						if (fallLeft)
						{
							if (!acting)
							{
								moveTimer ++;
								if (moveTimer < 15)
								{
									posY -= 4;
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][posX / 12] == 3)
									{
										fallLeft = false;
										fallRight = true;
									}
									
									if (posX <= 2 + 12)
									{
										fallLeft = false;
										fallRight = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										posX -= speed / 2;
									}
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										if ((posX > 2 + 12) && grid[(posY + 16) / 12][posX / 12] != 3)
										{
											posX -= speed;
										}
										else
										{
											fallLeft = false;
											fallRight = true;
										}
									}
									else
									{
										posY += verticalSpeed;
										if (posX > 2 + 12 && grid[(posY + 16) / 12][posX / 12] != 3)
										{
											if (grid[(posY + 16) / 12][posX / 12] != 3) posX -= speed / 2;
										}
										else
										{
											fallLeft = false;
											fallRight = true;
										}
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
									
									if ((posY + 16) / 12 < 23 && grid[(posY + 16) / 12][posX / 12] == 3)
									{
										fallLeft = false;
										fallRight = true;
									}
									
									if (posX <= 2 + 12)
									{
										fallLeft = false;
										fallRight = true;
									}
									else if ((posY + 16) / 12 < 23 && posY > 0 && grid[(posY + 16) / 12][posX / 12] != 3)
									{
										posX -= speed / 2;
									}
								}
							}
						}
						
						// Rises 56 px straight up over 14 updates, then falls by verticalSpeed
						// until floor. On landing it snaps, clears itself and rolls the next
						// action at once rather than waiting for tick 60.
						if (diveDown)
						{
							if (!acting)
							{
								moveTimer++;
								if (moveTimer < 15)
								{
									posY -= 4;
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										diveDown = false;
										chooseAction();
										// Restarts the 60-update reroll cycle from the landing.
										tick = 0;
									}
									else
									{
										posY += verticalSpeed;
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
								}
							}
						}
						
						// Moves exactly as diveDown does: a 56 px rise, a fall to floor, then an
						// immediate reroll.
						if (diveUp)
						{
							if (!acting)
							{
								moveTimer++;
								if (moveTimer < 15)
								{
									posY -= 4;
								}
								else if ((posY + 16) / 12 < 23 && posY > 0)
								{
									if (grid[(posY + 16) / 12][(posX) / 12] == 1 || grid[(posY + 16) / 12][(posX + 16) / 12] == 1 || grid[(posY + 16) / 12][(posX) / 12] == 9 || grid[(posY + 16) / 12][(posX + 16) / 12] == 9)
									{
										posY = (((posY + 16) / 12) * 12) - 16;
										diveUp = false;
										chooseAction();
										tick = 0;
									}
									else
									{
										posY += verticalSpeed;
									}
								}
								else
								{
									posY += verticalSpeed;
									if (posY >= 280 + 25) posY = -16;
								}
							}
						}
					}
				}
				else if ((mode == 3) || (mode == 4))
				{
					// Timed hover counted by tick, starting from whatever tick held when the mode
					// was set. Below 280 it rises 2 px per update and then drifts sideways. From
					// 280 to 379 it only animates, and at 380 it drops into mode 2.
					tick++;
					if (tick < 280)
					{
						// The cycle only advances when frame is already in the mode's set (10-12
						// or 23-25); any other frame stays as it is.
						if (tick % 3 == 0)
						{
							if (mode == 3)
							{
								if (frame == 10) frame = 11;
								else if (frame == 11) frame = 12;
								else if (frame == 12) frame = 10;
							}
							else if (mode == 4)
							{
								if (frame == 23) frame = 24;
								else if (frame == 24) frame = 25;
								else if (frame == 25) frame = 23;
							}
						}
						
						// For example, with jitter 7 the threshold is 33, so starting from posY
						// 100 it rises for 34 updates and stops at 32.
						if (posY >= 40 - jitter)
						{
							posY -= 2;
						}
						else if (posY <= 40 - jitter)
						{
							// Even jitter drifts left toward targetX - wander and odd jitter
							// drifts right toward targetX + wander, staying within 14-209. For
							// example, with targetX 100, wander 5 and even jitter, it moves left 1
							// px per update until posX is 95.
							if (jitter % 2 == 0)
							{
								if (posX >= 2 + 12 && posX > targetX - wander)
								{
									posX--;
								}
							}
							else if (jitter % 2 != 0)
							{
								if (posX <= 197 + 12 && posX < targetX + wander)
								{
									posX++;
								}
							}	
						}
					}
					else if (tick < 380)
					{
						// Forces the mode 4 frame set so the final 100 updates always cycle 23-25.
						if (frame < 23) frame = 23;
						if (tick % 3 == 0)
						{
							if (frame == 23) frame = 24;
							else if (frame == 24) frame = 25;
							else if (frame == 25) frame = 23;
						}
					}
					else
					{
						// Hands over to a dive in mode 2. moveTimer 15 skips the 14-update rise,
						// so once acting is false the object falls straight to the next floor.
						// Because tick is 0, the reroll check runs on the next update if it is
						// already standing on floor. The dive only moves while running is true and
						// entering is false.
						diveDown = true;
						moveTimer = 15;
						tick = 0;
						mode = 2;
						frame = 13;
					}
				}
				else if (mode == 5)
				{
					// Rises 4 px per update for 14 updates, then falls by verticalSpeed until
					// floor lies under either probe point, 5 and 14 px into the box. There it
					// snaps, shows frame 30, enters mode 6 and clears acting. Meanwhile it glides
					// 3 px per update within 14-209.
					if (acting)
					{
						// The four-frame cycle advances only when frame is already 26-29.
						if (frame == 26) frame = 27;
						else if (frame == 27) frame = 28;
						else if (frame == 28) frame = 29;
						else if (frame == 29) frame = 26;
						
						moveTimer++;
						if (moveTimer < 15)
						{
							posY -= 4;
							// Reaching -16 ends the rise early by jumping moveTimer to 15.
							if (posY <= -16) moveTimer = 15;
						}
						else if (moveTimer >= 15 && frame != 30)
						{
							if (grid[(posY + 16) / 12][(posX + 5) / 12] != 1 && grid[(posY + 16) / 12][(posX + 14) / 12] != 1 && grid[(posY + 16) / 12][(posX + 5) / 12] != 9 && grid[(posY + 16) / 12][(posX + 14) / 12] != 9)
							{
								posY += verticalSpeed;
							}
							else
							{
								posY = (((posY + 16) / 12) * 12) - 16;
								frame = 30;
								mode = 6;
								moveTimer = 0;
								acting = false;
							}
						}
						
						// Left of or at x 120 it glides right, otherwise left. The negated checks
						// stop the second flag from being set once the first is.
						if (posX <= 120 && frame != 30 && !movingLeft) movingRight = true;
						else if (posX > 120 && frame != 30 && !movingRight) movingLeft = true;
						
						if (movingRight && posX < 209)
						{
							posX += 3;
						}
						else if (movingLeft && posX > 14)
						{
							posX -= 3;
						}
					}
				}
				break;
			case 2:
				if (mode == 1 || mode == 2)
				{
					// tick only advances while running and not entering. While entering from the
					// constructor's tick of 0, the frame therefore steps on every update and is
					// clamped below.
					if (tick % 3 == 0) frame++;
					
					if (mode == 1)
					{
						// Unlike type 1, this type also forces verticalSpeed to match the mode.
						if (speed != 2) speed = 2;
						if (verticalSpeed != 2) verticalSpeed = 2;
					}
					else if (mode == 2)
					{
						if (speed != 4) speed = 4;
						if (verticalSpeed != 4) verticalSpeed = 4;
					}
					
					// While idle, keeps frame inside the mode's right-moving pair: 0-1 or 7-8.
					if (!running)
					{
						if (mode == 1)
						{
							if (frame > 1) frame = 0;
						}
						else if (mode == 2)
						{
							if (frame > 8) frame = 7;
						}
					}
					
					if (entering)
					{
						posY += verticalSpeed;
						if (posY >= targetY) 
						{
							posY = targetY;
							entering = false;
						}
						if (mode == 1)
						{
							if (frame > 1) frame = 0;
						}
						else if (mode == 2)
						{
							if (frame > 8) frame = 7;
						}
					}
					else if ((!entering) && (running))
					{
						// Unlike type 1, the reroll does not wait for floor underfoot.
						if (tick % 60 == 0)
						{
							chooseAction();
							tick = 0;
						}
						tick++;
						if (tick > 1000000) tick = 0;
					}
					
					// The four blocks run in the order stepRight, stepLeft, dropRight, dropLeft. A
					// switch to a later flag therefore moves in the same update, while a switch to
					// an earlier one waits for the next.
					if (stepRight)
					{
						if (mode == 1)
						{
							if (frame > 1) frame = 0;
						}
						else if (mode == 2)
						{
							if (frame < 7) frame = 7;
							if (frame > 8) frame = 7;
						}
						
						// Nothing moves when the row under the box is 23 or more. If all four
						// diagonals are blocked, the flag stays and it waits in place.
						if ((posY + 16) / 12 < 23)
						{
							// Type 2 moves diagonally: step actions go up-right or up-left by
							// speed and verticalSpeed, and drop actions go down. Each direction checks
							// the cell it is heading into for 3 or 1. If that cell is blocked, it
							// tries the other three diagonals in turn, so it bounces off cells and
							// the 19 and 236 vertical limits.
							if (posX <= 210 && posY >= 19 && grid[posY / 12][(posX + 16) / 12] != 3 && grid[(posY / 12)][(posX + 16) / 12] != 1)
							{
								posX += speed;
								posY -= verticalSpeed;
							}
							else if (posX <= 210 && posY <= 236 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3 && grid[(posY + 16) / 12][(posX + 16) / 12] != 1)
							{
								stepRight = false;
								dropRight = true;
							}
							else if (posX >= 14 && posY <= 236 && grid[(posY + 16) / 12][(posX) / 12] != 3 && grid[(posY + 16) / 12][(posX) / 12] != 1)
							{
								stepRight = false;
								dropLeft = true;
							}
							else if (posX >= 14 && posY >= 19 && grid[posY / 12][(posX) / 12] != 3 && grid[posY / 12][(posX) / 12] != 1)
							{
								stepRight = false;
								stepLeft = true;
							}
						}
					}
					
					// Mirror of stepRight for up-left, testing the top-left cell first; frames use
					// the left-moving pair 2-3 or 9-10.
					if (stepLeft)
					{
						if (mode == 1)
						{
							if (frame < 2) frame = 2;
							if (frame > 3) frame = 2;
						}
						else if (mode == 2)
						{
							if (frame < 9) frame = 9;
							if (frame > 10) frame = 9;
						}
						
						if ((posY + 16) / 12 < 23)
						{
							if (posX >= 14 && posY >= 19 && grid[posY / 12][(posX) / 12] != 3 && grid[posY / 12][posX / 12] != 1)
							{
								posX -= speed;
								posY -= verticalSpeed;
							}
							else if (posX >= 14 && posY <= 236 && grid[(posY + 16) / 12][(posX) / 12] != 3 && grid[(posY + 16) / 12][posX / 12] != 1)
							{
								stepLeft = false;
								dropLeft = true;
							}
							else if (posX <= 210 && posY >= 19 && grid[posY / 12][(posX + 16) / 12] != 3 && grid[posY / 12][(posX + 16) / 12] != 1)
							{
								stepLeft = false;
								stepRight = true;
							}
							else if (posX <= 210 && posY <= 236 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3 && grid[(posY + 16) / 12][(posX + 16) / 12] != 1)
							{
								stepLeft = false;
								dropRight = true;
							}
						}
					}
					
					if (dropRight)
					{
						if (mode == 1)
						{
							if (frame > 1) frame = 0;
						}
						else if (mode == 2)
						{
							if (frame < 7) frame = 7;
							if (frame > 8) frame = 7;
						}
						
						if ((posY + 16) / 12 < 23)
						{
							// Moves down-right by speed and verticalSpeed. For example, in mode 2
							// it goes from (100, 50) to (104, 54).
							if (posX <= 210 && posY <= 236 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3 && grid[(posY + 16) / 12][(posX + 16) / 12] != 1)
							{
								posX += speed;
								posY += verticalSpeed;
							}
							else if (posX >= 14 && posY <= 236 && grid[(posY + 16) / 12][(posX) / 12] != 3 && grid[(posY + 16) / 12][(posX) / 12] != 1)
							{
								dropRight = false;
								dropLeft = true;
							}
							else if (posX <= 210 && posY >= 19 && grid[posY / 12][(posX + 16) / 12] != 3 && grid[(posY / 12)][(posX + 16) / 12] != 1)
							{
								dropRight = false;
								stepRight = true;
							}
							else if (posX >= 14 && posY >= 19 && grid[posY / 12][(posX) / 12] != 3 && grid[posY / 12][(posX) / 12] != 1)
							{
								dropRight = false;
								stepLeft = true;
							}
						}
					}
					
					if (dropLeft)
					{
						if (mode == 1)
						{
							if (frame < 2) frame = 2;
							if (frame > 3) frame = 2;
						}
						else if (mode == 2)
						{
							if (frame < 9) frame = 9;
							if (frame > 10) frame = 9;
						}
						
						if ((posY + 16) / 12 < 23)
						{
							// Moves down-left, testing the bottom-left cell first and falling back
							// to the other diagonals in turn.
							if (posX >= 14 && posY <= 236 && grid[(posY + 16) / 12][(posX) / 12] != 3 && grid[(posY + 16) / 12][(posX) / 12] != 1)
							{
								posX -= speed;
								posY += verticalSpeed;
							}
							else if (posX <= 210 && posY <= 236 && grid[(posY + 16) / 12][(posX + 16) / 12] != 3 && grid[(posY + 16) / 12][(posX + 16) / 12] != 1)
							{
								dropLeft = false;
								dropRight = true;
							}
							else if (posX >= 14 && posY >= 19 && grid[posY / 12][(posX) / 12] != 3 && grid[posY / 12][(posX) / 12] != 1)
							{
								dropLeft = false;
								stepLeft = true;
							}
							else if (posX <= 210 && posY >= 19 && grid[posY / 12][(posX + 16) / 12] != 3 && grid[posY / 12][(posX + 16) / 12] != 1)
							{
								dropLeft = false;
								stepRight = true;
							}
						}
					}
				}
				else if ((mode == 3) || (mode == 4))
				{
					// Same timed hover as type 1 using frames 4-6 and 11-13. At 380 it returns to
					// mode 2 at frame 7 without a dive, so it resumes whatever diagonal flag is
					// set.
					tick++;
					if (tick < 280)
					{
						if (tick % 3 == 0)
						{
							if (mode == 3)
							{
								if (frame == 4) frame = 5;
								else if (frame == 5) frame = 6;
								else if (frame == 6) frame = 4;
							}
							else if (mode == 4)
							{
								if (frame == 11) frame = 12;
								else if (frame == 12) frame = 13;
								else if (frame == 13) frame = 11;
							}
						}
						
						if (posY >= 40 - jitter)
						{
							posY -= 2;
						}
						else if (posY <= 40 - jitter)
						{
							if (jitter % 2 == 0)
							{
								if (posX >= 2 + 12 && posX > targetX - wander)
								{
									posX--;
								}
							}
							else if (jitter % 2 != 0)
							{
								if (posX <= 197 + 12 && posX < targetX + wander)
								{
									posX++;
								}
							}
						}
					}
					else if (tick < 380)
					{
						if (frame < 11) frame = 11;
						if (tick % 3 == 0)
						{
							if (frame == 11) frame = 12;
							else if (frame == 12) frame = 13;
							else if (frame == 13) frame = 11;
						}
					}
					else
					{
						tick = 0;
						mode = 2;
						frame = 7;
					}
				}
				else if (mode == 5)
				{
					// Same launch-and-fall as type 1 with frames 14-17, landing frame 18, and
					// probe points 5 and 11 px into the box.
					if (acting)
					{
						if (frame == 14) frame = 15;
						else if (frame == 15) frame = 16;
						else if (frame == 16) frame = 17;
						else if (frame == 17) frame = 14;
						
						moveTimer++;
						if (moveTimer < 15)
						{
							posY -= 4;
							if (posY <= -16) moveTimer = 15;
						}
						else if (moveTimer >= 15 && frame != 18)
						{
							if (grid[(posY + 16) / 12][(posX + 5) / 12] != 1 && grid[(posY + 16) / 12][(posX + 11) / 12] != 1 && grid[(posY + 16) / 12][(posX + 5) / 12] != 9 && grid[(posY + 16) / 12][(posX + 11) / 12] != 9)
							{
								// This type falls a fixed 4 px per update rather than verticalSpeed.
								posY += 4;
							}
							else
							{
								posY = (((posY + 16) / 12) * 12) - 16;
								frame = 18;
								mode = 6;
								moveTimer = 0;
								acting = false;
							}
						}
						
						if (posX <= 120 && frame != 18 && !movingLeft) movingRight = true;
						else if (posX > 120 && frame != 18 && !movingRight) movingLeft = true;
						
						if (movingRight && posX < 209)
						{
							posX += 3;
						}
						else if (movingLeft && posX > 14)
						{
							posX -= 3;
						}
					}
				}
				break;
			case 3:
				// Type 3 counts ticks on every update outside mode 5, including while entering, so
				// its frame timing and its mode 3 and 4 limits share one counter.
				if (mode != 5) tick++;
				if (tick > 1000000) tick = 0;
				
				if (mode == 1 || mode == 2)
				{
					if (entering)
					{
						// Checks before moving, so it can pass targetY by up to verticalSpeed - 1
						// for one update before being set back. For example, from 0 with speed 4
						// and target 10 it goes 4, 8, 12, then 10.
						if (posY >= targetY) 
						{
							posY = targetY;
							entering = false;
						}
						else if (posY < targetY)
						{
							posY += verticalSpeed;
						}
					}
					
					// Once settled it only animates, stepping the frame every 7 ticks between 0-1
					// in mode 1 or 4-5 in mode 2. It never moves sideways or rolls actions.
					if ((!entering) && (tick % 7 == 0))
					{
						frame++;
						
						if ((mode == 1) && (frame > 1))
						{
							frame = 0;
						}
						
						if (mode == 2)
						{
							if (frame < 4)
							{
								frame = 4;
							}
							else if (frame > 5)
							{
								frame = 4;	
							}
						}
					}
				}
				else if ((mode == 3) || (mode == 4))
				{
					// Rises like the other types but with no sideways drift, toggling frames 2-3
					// or 6-7 every 3 ticks.
					if (tick < 280)
					{
						if (tick % 3 == 0)
						{
							if (mode == 3)
							{
								if (frame == 2) frame = 3;
								else if (frame == 3) frame = 2;
							}
							else if (mode == 4)
							{
								if (frame == 6) frame = 7;
								else if (frame == 7) frame = 6;
							}
						}
						
						if (posY >= 40 - jitter)
						{
							posY -= 2;
						}
					}
					else if (tick < 380)
					{
						if (frame < 6) frame = 6;
						if (tick % 3 == 0)
						{
							if (frame == 6) frame = 7;
							else if (frame == 7) frame = 6;
						}
					}
					else
					{
						// Setting entering again makes mode 2 carry it back down to targetY before
						// it resumes animating.
						tick = 0;
						mode = 2;
						frame = 4;
						entering = true;
					}
				}
				else if (mode == 5)
				{
					// Same launch-and-fall with frames 8-11, landing frame 12, and probe points 2
					// and 14 px into the box. tick is frozen in this mode.
					if (acting)
					{
						if (frame == 8) frame = 9;
						else if (frame == 9) frame = 10;
						else if (frame == 10) frame = 11;
						else if (frame == 11) frame = 8;
						
						moveTimer++;
						if (moveTimer < 15)
						{
							posY -= 4;
							if (posY <= -16) moveTimer = 15;
						}
						else if (moveTimer >= 15 && frame != 12)
						{
							if (grid[(posY + 16) / 12][(posX + 2) / 12] != 1 && grid[(posY + 16) / 12][(posX + 14) / 12] != 1 && grid[(posY + 16) / 12][(posX + 2) / 12] != 9 && grid[(posY + 16) / 12][(posX + 14) / 12] != 9)
							{
								posY += verticalSpeed;
							}
							else
							{
								posY = (((posY + 16) / 12) * 12) - 16;
								frame = 12;
								mode = 6;
								moveTimer = 0;
								acting = false;
							}
						}
						
						if (posX <= 120 && frame != 12 && !movingLeft) movingRight = true;
						else if (posX > 120 && frame != 12 && !movingRight) movingLeft = true;
						
						if (movingRight && posX < 209)
						{
							posX += 3;
						}
						else if (movingLeft && posX > 14)
						{
							posX -= 3;
						}
					}
				}
				break;
		}
	}
	
	// Picks a new random behaviour; type 2 only rolls among the first four.
	private void chooseAction()
	{
		// All ten flags are cleared first, so after the roll exactly one action is active.
		stepRight = false;
		stepLeft = false;
		dropRight = false;
		dropLeft = false;
		climbRight = false;
		climbLeft = false;
		fallRight = false;
		fallLeft = false;
		diveDown = false;
		diveUp = false;
		
		switch (type)
		{
			case 1:
				// Type 1 odds out of 100: step right and step left 1 each, drop right and drop
				// left 4 each, climb right, climb left, fall right and fall left 20 each, and dive
				// down and dive up 5 each.
				roll = (random.nextInt() >>> 1) % 100;
				break;
			case 2:
				// Type 2 odds out of 10: step right and step left 1 each, drop right and drop left
				// 4 each.
				roll = (random.nextInt() >>> 1) % 10;
				break;
		}
		
		// Resets the launch timer and raises acting, which in type 1 starts the pause before drop,
		// fall and dive actions move.
		moveTimer = 0;
		acting = true;
		// The ranges are half-open, so for example roll 5 gives dropRight and roll 6 gives
		// dropLeft.
		if (roll >= 0 && roll < 1) stepRight = true;
		else if (roll >= 1 && roll < 2) stepLeft = true;
		else if ((roll >= 2) & (roll < 6)) dropRight = true;
		else if (roll >= 6 && roll < 10) dropLeft = true;
		else if (roll >= 10 && roll < 30) climbRight = true;
		else if (roll >= 30 && roll < 50) climbLeft = true;
		else if (roll >= 50 && roll < 70) fallRight = true;
		else if (roll >= 70 && roll < 90) fallLeft = true;
		else if (roll >= 90 && roll < 95) diveDown = true;
		else if (roll >= 95 && roll < 100) diveUp = true;
	}
}
