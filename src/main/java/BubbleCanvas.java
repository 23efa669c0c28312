/*
 * Runs a platform game on a MIDP GameCanvas in which the player fires bubbles that trap monsters.
 * The byte gameState selects the screen: logo, title, main menu, help, about, level slide-in,
 * round banner, play, pause menu or game over. A background thread in run() advances the current
 * state once per tick and then asks for a repaint, while keyPressed and keyReleased only set
 * held-key flags, menu indexes or gameState. paint() and the tick body lock the same canvas, and
 * paint also moves some state itself: the sliding level panels, the player's entry walk, blinking
 * and the type-3 monster shot. Levels come from text map resources parsed into a collision grid
 * that is also handed to each monster.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class BubbleCanvas extends GameCanvas implements Runnable {
    /**
     * Side of one map cell in pixels. The 24 × 20 grids cover 288 × 240 px, and 240 / 12 = 20
     * gives parseMapRow its column count.
     */
    private static final int TILE_WIDTH_HEIGHT = 12;
    /**
     * Width used by every clip, fill and by the map column count; the screen height is written out
     * as 320 at each use instead of being held in a field.
     */
    private int screenWidth=240;
    /**
     * upHeld, leftHeld, rightHeld and fireHeld are set by keyPressed in state 6 and cleared by
     * keyReleased. run() also clears upHeld when a jump starts, so holding the key gives a single
     * jump.
     */
    private boolean upHeld=false;
    /**
     * Set by movePlayer when a sideways step leaves no code 1 or 9 cell under the feet. While it
     * is set run() drives the fall; a landing in movePlayer(-1) or resetPlayer clears it.
     */
    private boolean fallingOffEdge=false;
    private boolean leftHeld=false;
    private boolean rightHeld=false;
    private boolean fireHeld=false;
    /**
     * True from the start of a jump until landing; while set, walking and starting a spit are both
     * skipped.
     */
    private boolean jumping=false;
    /**
     * Screen and phase: 0 logo, 1 title, 2 main menu, 3 help, 4 level slide-in and entry walk, 5
     * round banner and monster spawn, 6 play, 7 game over, 8 pause menu, 9 about text.
     */
    private byte gameState;
    private boolean running=false;
    /**
     * While true, run() skips every update but still repaints, and the state-4 slide in paint is
     * held. * or -10 toggle it; # sets it together with the pause menu.
     */
    private boolean paused=false;
    /**
     * Milliseconds slept after each repaint request, so one tick lasts at least 50 ms plus the
     * work done in it.
     */
    private int frameDelay=0;
    /**
     * Ticks counted by run() only while unpaused. It is set back to 0 where later logic counts
     * from a fresh start: the round banner (spawn on tick 0, play at tick 50) and the next level's
     * 2400-tick fruit limit.
     */
    private int frameCount=0;
    /**
     * Offsets added to every y of the odd-level (A) and even-level (B) panels. The incoming panel
     * slides from 290 to 0 by 3 px per paint in state 4; the outgoing one moves up by the same
     * steps off the top, and is parked back at 290 once the incoming one reaches 0.
     */
    private int panelOffsetA;
    private int panelOffsetB;
    /**
     * Which level panels drawWorld draws. The incoming one is switched on when its slide starts
     * and the outgoing one off only when the entry walk ends, so both show while they slide.
     */
    private boolean showLevel1Panel=false;
    private boolean showLevel2Panel=false;
    private boolean showLevel3Panel=false;
    private boolean showLevel4Panel=false;
    private boolean showLevel5Panel=false;
    /**
     * Top-left of the player sprite in screen pixels. Hit tests treat the body as 22 wide and 23
     * tall; map tests probe x + 8, x + 16, x + 23 and y + 22.
     */
    private int playerX=0;
    private int playerY=0;
    /**
     * Frame of the player sheets. On the 14-frame move sheet, 0 to 3 are used walking toward +x
     * and 4 while spitting that way, 5 to 8 and 9 the same toward -x, 10 rising and 11 falling on
     * the +x side, 12 and 13 on the -x side. The idle sheet uses 0 and 1, the dying sheet 0 to 3.
     */
    private byte animFrame=0;
    /**
     * Ticks since the jump began; while under 15 the player rises, from 15 on the fall runs
     * through movePlayer(-1).
     */
    private byte jumpTimer=0;
    private boolean dead=false;
    /**
     * Shared counter: the dying rise and fall in run(), the 20-paint blink while invincible in
     * paint, and the 50-tick wait on the game-over screen all use it.
     */
    private int animTimer=0;
    /**
     * Set after a death when lives remain; contact and shots cost nothing while set, and the
     * sprite blinks until paint has counted 20.
     */
    private boolean invincible=false;
    /**
     * Counts 0 to 6 during one spit; a bubble is added only at 0, so a held fire key yields one
     * bubble every 6 ticks.
     */
    private byte spitTimer=0;
    /**
     * True while rising or falling; it allows the 2 px air steering in run() and blocks walking.
     * Only a landing in movePlayer or resetPlayer clears it.
     */
    private boolean airborne=false;
    private boolean spitting=false;
    private byte lives=0;
    /**
     * Set once the monster list is empty; levelTimer then counts ticks to the next level, and
     * fruitDue is set and cleared in that same tick while fruit is spawned.
     */
    private boolean levelCleared=false;
    private int levelTimer=0;
    private boolean fruitDue=false;
    /**
     * Set when help is opened from the pause menu, so releasing a key on the help screen goes back
     * to play instead of to the main menu.
     */
    private boolean returnToPlay=false;
    /**
     * Only handed to WRAPPER.exit when Exit is chosen on the main menu.
     */
    private Rukou midlet;
    /**
     * Live bubbles, monsters and fruit. run() removes entries while walking these vectors by index
     * and steps the index back one after each removal, so the element that moved into the slot is
     * not skipped.
     */
    private Vector bubbles;
    private Vector monsters;
    private Vector fruits;
    /**
     * Current round, 1 to 5; 0 means no game has started yet, which hides the score and lives in
     * drawWorld.
     */
    private byte level=0;
    /**
     * Five decimal score digits, drawn left to right at x 180 + 8 i; addScore writes only the
     * first three.
     */
    private int[] scoreDigits;
    private int score=0;
    /**
     * Selected item: 1 to 4 on the main menu, 1 to 5 on the pause menu, and both lists wrap at
     * their ends.
     */
    private byte menuIndex=0;
    /**
     * Images come in groups by the state that loads them: the logo in state 0, the two title
     * images in state 1, and all game images in state 4. releaseImages drops a group by clearing
     * its fields.
     */
    private Image logoImage;
    private Image titleImage1;
    private Image titleImage2;
    private Image tileImageA;
    private Image tileImageB;
    private Image tileImageC;
    private Image tileImageD;
    private Image tileImageE;
    private Image tileImageF;
    private Image tileImageG;
    private Image tileImageH;
    private Image tileImageI;
    private Image tileImageJ;
    private Image tileImageK;
    private Image tileImageL;
    private Image playerIdleImage;
    private Image playerMoveImage;
    private Image playerHurtImage;
    private Image bubbleImage;
    private Image monsterImageA;
    private Image monsterImageB;
    private Image monsterImageC;
    private Image monsterShotImage;
    private Image popupDigitsImage;
    private Image totalScoreImage;
    private Image roundImage;
    private Image fruitImage;
    private Image lifeIcon;
    private Image gameOverImage;
    /**
     * Created on each entry to state 0. run() starts the spit sound on every tick fire is held and
     * the death sound on every dying tick.
     */
    private Player logoMusic;
    private Player spitSound;
    private Player deathSound;
    /**
     * Origin of the about text; it starts at the canvas height so the text enters from below, and
     * run() moves it up.
     */
    private int aboutTextY;
    /**
     * Loop cursors kept in fields and written by both run() and paint; every loop assigns them
     * before use.
     */
    private GhostMovement currentMonster;
    private Bubble currentBubble;
    /**
     * Map cell codes for the current level, 24 rows by 20 columns. movePlayer reads it, and the
     * same array object is given to each monster at spawn.
     */
    private int[][] collisionMap;
    /**
     * tileMapA holds the odd levels and tileMapB the even ones, so during a slide the outgoing
     * panel can still be drawn from its own grid.
     */
    private int[][] tileMapA;
    private int[][] tileMapB;
    
    /**
     * super(false) leaves key events switched on, which keyPressed and keyReleased depend on.
     */
    public BubbleCanvas(Rukou midlet) {
        super(false);
        this.aboutTextY=getHeight();
        this.collisionMap=new int[24][20];
        this.tileMapA=new int[24][20];
        this.tileMapB=new int[24][20];
        this.midlet=midlet;
        setFullScreenMode(true);
        System.out.println(240);
        System.out.println(320);
        this.running=true;
        // The tick thread starts here; resetLevel then puts the game in state 0, and loadImages,
        // which loads by gameState, fetches the logo and starts its music.
        new Thread(this).start();
        this.resetPlayer();
        this.resetLevel();
        this.loadImages();
    }
    
    /**
     * Sets up a fresh game: state 0, five lives, level 0, score 0, both panels parked at 290, the
     * player above the screen and new empty vectors. Per-life motion flags are left to
     * resetPlayer.
     */
    private void resetLevel() {
        this.frameDelay=50;
        this.frameCount=0;
        this.gameState=0;
        this.panelOffsetB=145*2;
        this.panelOffsetA=145*2;
        this.showLevel5Panel=false;
        this.showLevel4Panel=false;
        this.showLevel3Panel=false;
        this.showLevel2Panel=false;
        this.showLevel1Panel=false;
        this.lives=5;
        this.menuIndex=1;
        this.score=0;
        this.level=0;
        // Above the top edge; on level 1 the state-4 paint sinks the player 3 px per paint while
        // panel A is still above 160, and then the entry walk takes over.
        this.playerX=104;
        this.playerY=-32;
        this.levelTimer=0;
        this.levelCleared=false;
        this.fruitDue=false;
        this.paused=false;
        this.returnToPlay=false;
        // A new array, so the next game's score shows five zeros until addScore runs.
        this.scoreDigits=new int[5];
        this.fruits=new Vector();
        this.bubbles=new Vector();
        this.monsters=new Vector();
    }
    
    /**
     * Clears every per-life motion, animation and timer field; position, lives, score and level
     * stay as they are, and callers set the position afterwards.
     */
    private void resetPlayer() {
        this.animTimer=0;
        this.animFrame=0;
        this.jumpTimer=0;
        this.spitTimer=0;
        this.dead=false;
        this.invincible=false;
        this.spitting=false;
        this.airborne=false;
        this.jumping=false;
        this.upHeld=false;
        this.fallingOffEdge=false;
        this.leftHeld=false;
        this.rightHeld=false;
        this.fireHeld=false;
    }
    
    /**
     * Draws the screen for gameState, and in states 4 and 6 also advances slides, the entry walk,
     * blinking and the type-3 shot. It holds the same lock as run()'s tick, so those writes never
     * interleave with an update.
     */
    public final synchronized void paint(Graphics graphics) {
                  
        switch (gameState) {
        case 0: 
              // Each case sets the full clip first, because drawSprite leaves the clip narrowed to
              // the last frame it drew.
              graphics.setClip(0, 0, screenWidth, 320);
                    
                    graphics.setColor(255,255,255); 
                    graphics.fillRect(0, 0, screenWidth, 320);
                    
               drawSprite(graphics, logoImage, 0, 0, 1, 0);
               
                    // After 20 ticks the logo group is freed while gameState is still 0, since
                    // releaseImages frees the group of the current state; loadImages must come
                    // after the switch so it loads the title group.
                    if(frameCount>20){
                     this.releaseImages();
                       gameState=1; 
                    
                     this.loadImages();
                     
                    } 
                   
                   break;
      case 1: 
                    graphics.setClip(0, 0, screenWidth, 320);
                    graphics.setColor(255,255,255); 
                    graphics.fillRect(0, 0, screenWidth, 320);
                    
                    drawSprite(graphics, titleImage1, 0, 0,1,0); 
                    
                    // Drawn only on paints where frameCount is a multiple of 4, so the second
                    // title image blinks.
                    if((frameCount%4)==0){
                 drawSprite(graphics,titleImage2,51,235,1,0);
                    } 
                    break; 
        case 2:
                   
               graphics.setClip(0, 0, screenWidth, 320);
                    graphics.setColor(0,102,153); 
                    graphics.fillRect(0, 0, screenWidth, 320);
                           // System face, bold, large size; anchor 20 used with drawString is TOP
                           // | LEFT.
                           graphics.setFont(Font.getFont(0, 1, 16)); 
                    // The selected entry is drawn red and the others black; the entries sit 30 px
                    // apart from y 90.
                    switch (menuIndex) {
                           case 1 :
                    graphics.setColor(255,0,0); 
                      graphics.drawString("Start", 90, 90, 20);
                    graphics.setColor(0,0,0); 
                      graphics.drawString("about", 90, 120, 20);
                       graphics.drawString("Help", 90, 150, 20);
                          graphics.drawString("Exit", 90, 180, 20); 
                    break;
                      case 2:
                     graphics.setColor(255,0,0); 
                   graphics.drawString("about", 90, 120, 20);
                  graphics.setColor(0,0,0); 
                     graphics.drawString("Start", 90, 90, 20);
                    graphics.drawString("Help", 90, 150, 20);
                      graphics.drawString("Exit", 90, 180, 20); 
                    break;
                      case 3:
                     graphics.setColor(255,0,0); 
                   graphics.drawString("Help", 90, 150, 20);
                  graphics.setColor(0,0,0); 
                     graphics.drawString("Start", 90, 90, 20);
                    graphics.drawString("about", 90, 120, 20);
                      graphics.drawString("Exit", 90, 180, 20); 
                    break;
                      case 4:
                     graphics.setColor(255,0,0); 
                   graphics.drawString("Exit", 90, 180, 20);
                  graphics.setColor(0,0,0); 
                     graphics.drawString("Start", 90, 90, 20);
                    graphics.drawString("about", 90, 120, 20);
                       graphics.drawString("Help", 90, 150, 20);
                           break;
          default:
            break;
          } 
           
 break;
      case 3: 
                    graphics.setClip(0, 0, screenWidth, 320);
                    graphics.setColor(0,102,153); 
                    graphics.fillRect(0, 0, screenWidth, 320);
               graphics.setFont(Font.getFont(0, 1, 16)); 
                    graphics.setColor(0,0,0); 
                    graphics.drawString("Up Key/Key 2: Jump", 50, 40, 20);
                      graphics.drawString("Left Key/Key 4: Turn Left", 50, 65, 20);
                      graphics.drawString("Right Key/Key 6: Turn Right", 50, 90, 20);
                      graphics.drawString("Key ok/Key 5: Spit Bubbles", 50, 115, 20);
                    graphics.drawString("Key 1:Jump Left", 50, 140, 20);
                      graphics.drawString("Key 3: Jump Right", 50, 165, 20);
                      graphics.drawString("Key #: Menu", 50, 190, 20);
                       graphics.drawString(" Key *: Pause", 50, 215, 20);
                      // Anchor 40 is BOTTOM | RIGHT, so the label's corner sits on the right edge
                      // at y 300.
                      graphics.drawString(" Back", screenWidth, 300, 40);
                    break;
      case 4:
                // Each level case slides its incoming panel up 3 px per paint, and for levels 2 to
                // 5 the outgoing one with it. Once the incoming offset is 0 and the player has
                // reached (14, 225), state 5 begins with y set to 230, the resting height where y
                // + 22 = 252 = 21 × 12 puts the feet on the top of row 21.
                if((paused!=true)){
                    switch(this.level){
                      case 1:
                showLevel1Panel=true;
                    // Worked example for level 1: 290 drops by 3 to 2 after 96 paints, one more
                    // step gives -1, and the else branch then pins it at 0.
                    if(this.panelOffsetA>0){
                  panelOffsetA=panelOffsetA-3;
                      }
                      else{
                           panelOffsetA=0;
                      }
                    if(panelOffsetA==0){
                   if(playerX==14&&playerY==225){
                   this.resetPlayer();
                this.playerY=230;
                  this.frameCount=0;
                  this.gameState=5;
                    }
                  }
                break;
                      case 2:
                showLevel2Panel=true;
                    // Panel B comes in while panel A, already at 0, goes up past the top; once B
                    // is pinned at 0, A is parked at 290 ready for level 3.
                    if(this.panelOffsetB>0){
                  panelOffsetA=panelOffsetA-3;
                    panelOffsetB=panelOffsetB-3;
                      }
                      else{
                         panelOffsetB=0;
                       panelOffsetA=145*2; 
                      }
                    if(panelOffsetB==0){
                   if(playerX==14&&playerY==225){
                   // Level 1's panel is hidden only now, after the walk, so both panels are
                   // visible during the slide.
                   showLevel1Panel=false;
                     this.resetPlayer();
                this.playerY=230;
                  this.frameCount=0;
                  this.gameState=5;
                    }
                  }
                break;
                      case 3:
                // Same pattern with the roles swapped: A comes in from 290 and B leaves upward,
                // then waits at 290 for level 4.
                showLevel3Panel=true;
                    if(this.panelOffsetA>0){
                  panelOffsetA=panelOffsetA-3;
                    panelOffsetB=panelOffsetB-3;
                      }
                      else{
                           panelOffsetA=0;
                       panelOffsetB=145*2;
                      }
                    if(panelOffsetA==0){
                   if(playerX==14&&playerY==225){
                   showLevel2Panel=false;
                     this.resetPlayer();
                this.playerY=230;
                  this.frameCount=0;
                  this.gameState=5;
                    }
                  }
                break;
                      case 4:
                showLevel4Panel=true;
                    if(this.panelOffsetB>0){
                  panelOffsetA=panelOffsetA-3;
                    panelOffsetB=panelOffsetB-3;
                      }
                      else{
                         panelOffsetB=0;
                       panelOffsetA=145*2;
                      }
                    if(panelOffsetB==0){
                   if(playerX==14&&playerY==225){
                   showLevel3Panel=false;
                     this.resetPlayer();
                this.playerY=230;
                  this.frameCount=0;
                  this.gameState=5;
                    }
                  }
                break;
                      case 5:
                showLevel5Panel=true;
                    if(this.panelOffsetA>0){
                  panelOffsetA=panelOffsetA-3;
                    panelOffsetB=panelOffsetB-3;
                      }
                      else{
                           panelOffsetA=0;
                       panelOffsetB=145*2;
                      }
                    if(panelOffsetA==0){
                   if(playerX==14&&playerY==225){
                   showLevel4Panel=false;
                   this.resetPlayer();
                this.playerY=230;
                  this.frameCount=0;
                  this.gameState=5;
                    }
                  }
                break;
                default:
                break;
                    }
                }
                // The world is drawn even while paused, so the frozen scene stays on screen.
                this.drawWorld(graphics);
                
                
                    break;
      case 5:
                // States 5 and 6 draw the same world; drawWorld picks the player sprite that
                // belongs to each state.
                this.drawWorld(graphics);
                
                     break;
      case 6:
                this.drawWorld(graphics);
                
                     break;
      case 7:
                // Game over draws only its image; this case does no background fill of its own.
                drawSprite(graphics,gameOverImage,85,185,1,0);
                    break;
      case 9:
                    // The about lines are 20 px apart starting at aboutTextY + 10, anchored TOP |
                    // HCENTER (17) at the horizontal middle of the screen.
                    graphics.setColor(0,0,0); 
                      graphics.fillRect(0, 0, screenWidth,350);
                    graphics.setColor(255,190,1);
                    graphics.drawString("Bluepeak is", screenWidth/2, aboutTextY+20-10, 17);
                    graphics.drawString("a professional ", screenWidth/2, aboutTextY+40-10, 17);
                    graphics.drawString("company which ", screenWidth/2, aboutTextY+60-10, 17);
                    graphics.drawString("deals in ", screenWidth/2, aboutTextY+80-10, 17);
                    graphics.drawString("mobile games ", getWidth()/2, aboutTextY+100-10, 17);
                    graphics.drawString("and other mobile ", getWidth()/2, aboutTextY+120-10, 17);
                    graphics.drawString("products,you can ", getWidth()/2, aboutTextY+140-10, 17);
                    graphics.drawString("find the best,", getWidth()/2, aboutTextY+160-10, 17);
                    graphics.drawString("and cheapest ", getWidth()/2, aboutTextY+180-10, 17);
                    graphics.drawString("games herewhich ", getWidth()/2, aboutTextY+200-10, 17);
                    graphics.drawString("can make your ", getWidth()/2, aboutTextY+220-10, 17);
                    graphics.drawString("game experience ", getWidth()/2, aboutTextY+240-10, 17);
                    graphics.drawString("much more ", getWidth()/2, aboutTextY+260-10, 17);
                    graphics.drawString("wonderful, each ", getWidth()/2, aboutTextY+280-10, 17);
                    graphics.drawString("game is selected ", getWidth()/2, aboutTextY+300-10, 17);
                    graphics.drawString("carefully by our ", getWidth()/2, aboutTextY+320-10, 17);
                    graphics.drawString("professional ", getWidth()/2, aboutTextY+340-10, 17);
                    graphics.drawString("staffs in order ", getWidth()/2, aboutTextY+360-10, 17);
                    graphics.drawString("to make you ", getWidth()/2, aboutTextY+380-10, 17);
                    graphics.drawString("satisfied. If ", getWidth()/2, aboutTextY+400-10, 17);
                    graphics.drawString("you have any ", getWidth()/2, aboutTextY+420-10, 17);
                    graphics.drawString("questions or ", getWidth()/2, aboutTextY+440-10, 17);
                    graphics.drawString("suggestions, ", getWidth()/2, aboutTextY+460-10, 17);
                    graphics.drawString("please login ", getWidth()/2, aboutTextY+480-10, 17);
                    graphics.drawString("our website:", getWidth()/2, aboutTextY+500-10, 17);
                    graphics.drawString("www.bluepeak.example", getWidth()/2, aboutTextY+520-10, 17);
                    graphics.drawString("to find the", getWidth()/2, aboutTextY+540-10, 17);
                    graphics.drawString("answers or", getWidth()/2, aboutTextY+560-10, 17);
                    graphics.drawString("email us at", getWidth()/2, aboutTextY+580-10, 17);
                    graphics.drawString("support@bluepeak", getWidth()/2, aboutTextY+600-10, 17);
                    graphics.drawString(".example,", getWidth()/2, aboutTextY+620-10, 17);
                    graphics.drawString("we will be", getWidth()/2, aboutTextY+640-10, 17);
                    graphics.drawString("always there", getWidth()/2, aboutTextY+660-10, 17);
                    graphics.drawString("and waiting", getWidth()/2, aboutTextY+680-10, 17);
                    graphics.drawString(" for you!", getWidth()/2, aboutTextY+700-10, 17);
                    // Anchor 40 (BOTTOM | RIGHT) puts the label in the bottom-right corner.
                    graphics.drawString("Back", getWidth(),getHeight(),40);
                    break;
        default:
        break;
    }
       // The final term requires gameState 8, so the pause box is drawn only in that state,
       // whatever the earlier terms give. The switch above has no case 8, so no background is
       // filled beneath it.
       if ((level >= 5 && levelCleared == true && ( levelTimer >= 240 || frameCount > 2400 && levelTimer >= 20 ) || paused == true || gameState == 8 ) && gameState == 8 ) { 
        graphics.setClip(0, 0, screenWidth, 320); 
            // The grey rectangle lies 2 px right of and below the coloured one, so its edge shows
            // along the bottom and right; two 1 px black outlines then frame the box.
            graphics.setColor( 0x9d9d9d ); 
            graphics.fillRect( 52, 84, 140, 160 ); 
            graphics.setColor( 0x9be3c2 ); 
            graphics.fillRect( 50, 82, 140, 160 ); 
            graphics.setColor( 0x0 ); 
            graphics.drawRect( 52, 84, 135, 155 ); 
            graphics.drawRect( 53, 85, 133, 153 ); 
            graphics.setFont(Font.getFont(0, 1, 16));
            // The five items one under another, the selected one red; 2 and 3 do nothing, so
            // they have no label.
            String[] items = {"Resume", "", "", "Help", "Menu"};
            for (int i = 0; i < items.length; i++) {
                graphics.setColor(menuIndex == i + 1 ? 0xff0000 : 0x0);
                // Rows start at y 95 and are 28 px apart, so item 5 lands at 95 + 4 × 28 = 207.
                graphics.drawString(items[i], 90, 95 + i * 28, 20);
            }
            
       
       } 
   
  }
  /**
   * Draws the playfield in layers: background, visible level panels, score and lives, monsters or
   * their popup scores, bubbles, the player for the current state, then fruit or their popups. In
   * state 4 it also advances the idle animation and the entry walk.
   */
  private void drawWorld(Graphics graphics){
                graphics.setClip(0, 0, screenWidth, 320);
            graphics.setColor(0,102,153); 
            graphics.fillRect(0, 0, screenWidth, 320);
                    // A panel is drawn as a black floor strip from y 292, then decorations, then
                    // map tiles, then a frame-0 border. The border is a bottom row at y 304 every
                    // 15 px and side columns at x 0 and 226 every 19 px. Tile 1 uses tileImageB, 2
                    // uses tileImageC, and 8 and 9 use frame 1 of tileImageA. Code 3 is drawn only
                    // by the panels of levels 2, 4 and 5.
                    if(showLevel1Panel==true){
    // The clip is widened to the floor strip first; otherwise the fill would be cut to whatever
    // frame clip the last drawSprite left.
    graphics.setClip(0, 292+panelOffsetA, screenWidth, 28);          
            graphics.setColor(0,0,0); 
              graphics.fillRect(0, 292+panelOffsetA, screenWidth, 28);
                       drawSprite(graphics,tileImageD,77,98+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageD,148,98+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageE,34,32+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageF,160,32+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageF,210,58+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageG,82,233+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageH,210,233+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageH,198,130+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageI,115,40+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageI,170,90+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageI,90,175+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageJ,27,160+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageJ,166,220+panelOffsetA,1,0);
                         // Cells sit at 12 px steps: row i, column j goes to x = 12 j and y = 12 i
                         // plus the panel offset, so cell (21, 3) lands at (36, 252 + offset).
                         for (int i = 0; i < tileMapA.length; i++){
                      for (int j = 0; j < tileMapA[0].length; j++){
                   if(tileMapA[i][j]==1){
                    drawSprite(graphics,tileImageB,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,1,0);
                    }
                     else if(tileMapA[i][j]==2){
                      // Code 2 tiles are placed 2 px higher than their cell.
                      drawSprite(graphics,tileImageC,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT-2+panelOffsetA,1,0);
                    }
                     else if((tileMapA[i][j]==9)||(tileMapA[i][j]==8)){
                      drawSprite(graphics,tileImageA,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,2,1);
                   }
                   }
                   }
                   // i runs 1 to 16, so bottom pieces start at x 15 through 240; the side loop's
                   // 17 pieces reach y 16 × 19 = 304.
                   for(int i=1;i<17;i++){
                        drawSprite(graphics,tileImageA,i*15,304+panelOffsetA,2,0);
                      }
                   for(int i=0;i<17;i++){
                        drawSprite(graphics,tileImageA,0,i*19+panelOffsetA,2,0);
                      drawSprite(graphics,tileImageA,226,i*19+panelOffsetA,2,0);
                    }
                }
                    if(showLevel2Panel==true){
                // Level 2's floor strip and bottom border leave x 132..192 uncovered, with posts
                // drawn at x 132 and 180.
                graphics.setClip(0, 292+panelOffsetB, 132, 28);
            graphics.setColor(0,0,0); 
              graphics.fillRect(0, 292+panelOffsetB, 132, 28);
                graphics.setClip(192, 292+panelOffsetB, 48, 28);
            graphics.setColor(0,0,0); 
              graphics.fillRect(192, 292+panelOffsetB, 48, 28);
                drawSprite(graphics,tileImageE,75,235+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageE,110,130+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageF,60,160+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageF,24,50+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageF,210,45+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageH,70,110+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageI,100,35+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageI,130,170+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageJ,145,110+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageJ,100,180+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageK,82,46+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageK,142,46+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageK,24,213+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageK,195,213+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageL,210,117+panelOffsetB,1,0);
                          for (int i = 0; i < tileMapB.length; i++){
                      for (int j = 0; j < tileMapB[0].length; j++){
                   if((tileMapB[i][j]==1)||(tileMapB[i][j]==3)){
                    drawSprite(graphics,tileImageB,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetB,1,0);
                    }
                     else if(tileMapB[i][j]==2){
                      drawSprite(graphics,tileImageC,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT-2+panelOffsetB,1,0);
                    }
                     else if((tileMapB[i][j]==9)||(tileMapB[i][j]==8)){
                      drawSprite(graphics,tileImageA,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetB,2,1);
                   }
                   }
                   }
                   for(int i=1;i<9;i++){
                        drawSprite(graphics,tileImageA,i*15,304+panelOffsetB,2,0);
                      }
                      drawSprite(graphics,tileImageA,196,304+panelOffsetB,2,0);
                     drawSprite(graphics,tileImageA,211,304+panelOffsetB,2,0);
                   for(int i=0;i<17;i++){
                        drawSprite(graphics,tileImageA,0,i*19+panelOffsetB,2,0);
                      drawSprite(graphics,tileImageA,226,i*19+panelOffsetB,2,0);
                     }
                 // The two posts at x 132 and 180 get one piece at the top and pieces at y 252,
                 // 264, 276 and 288 beside the floor gap.
                 drawSprite(graphics,tileImageA,180,panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,132,panelOffsetB,2,0);
                        for(int i=252;i<290;i=i+12){
                       drawSprite(graphics,tileImageA,180,i+panelOffsetB,2,0);
                      drawSprite(graphics,tileImageA,132,i+panelOffsetB,2,0);
                     }
                    
                }
                 if(showLevel3Panel==true){
                   graphics.setClip(0, 292+panelOffsetA, screenWidth, 28);   
            graphics.setColor(0,0,0); 
              graphics.fillRect(0, 292+panelOffsetA, screenWidth, 28);
               drawSprite(graphics,tileImageE,50,40+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageF,123,58+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageH,170,35+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageI,30,80+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageI,205,70+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageI,135,180+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageH,80,235+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageH,160,232+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageL,185,118+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageJ,90,185+panelOffsetA,1,0);
                      	// These two images are drawn whole under an explicit clip instead of
                      	// through drawSprite, so only an 88 × 20 and a 20 × 15 window of each
                      	// shows.
                      	graphics.setClip(80, 138+panelOffsetA, 88,20);
                    graphics.drawImage(tileImageG, 80, 138+panelOffsetA, 20);
                       graphics.setClip(210, 141+panelOffsetA, 20,15);
                       graphics.drawImage(tileImageH, 210, 141+panelOffsetA, 20);			    
                       for (int i = 0; i < tileMapA.length; i++){
                      for (int j = 0; j < tileMapA[0].length; j++){
                   if((tileMapA[i][j]==1)){
                    drawSprite(graphics,tileImageB,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,1,0);
                    }
                     else if(tileMapA[i][j]==2){
                      drawSprite(graphics,tileImageC,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT-2+panelOffsetA,1,0);
                    }
                     else if((tileMapA[i][j]==9)||(tileMapA[i][j]==8)){
                      drawSprite(graphics,tileImageA,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,2,1);
                   }
                   }
                   }
                   for(int i=1;i<17;i++){
                        drawSprite(graphics,tileImageA,i*15,304+panelOffsetA,2,0);
                      }
                   for(int i=0;i<17;i++){
                        drawSprite(graphics,tileImageA,0,i*19+panelOffsetA,2,0);
                      drawSprite(graphics,tileImageA,226,i*19+panelOffsetA,2,0);
                    }
                }
                // Level 4 draws its decorations before its floor strips; the strips cover x 0 to
                // 48, 110 to 134 and 194 to 242, leaving gaps between 48 and 110 and between 134
                // and 194.
                if(showLevel4Panel==true){
                drawSprite(graphics,tileImageE,75,217+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageF,120,60+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageH,194,235+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageH,210,35+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageI,150,240+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageI,60,37+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageJ,75,264+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageJ,170,40+panelOffsetB,1,0);
                       drawSprite(graphics,tileImageK,48,215+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageK,180,215+panelOffsetB,1,0);
                      drawSprite(graphics,tileImageK,120,142+panelOffsetB,1,0);
                    drawSprite(graphics,tileImageL,105,46+panelOffsetB,1,0);
                   graphics.setColor(0,0,0); 
                   graphics.setClip(0, 292+panelOffsetB, 48, 28);
                    graphics.fillRect(0, 292+panelOffsetB, 48, 28);
                    graphics.setClip(110, 292+panelOffsetB, 24, 28);
                    graphics.fillRect(110, 292+panelOffsetB, 24, 28);
                    graphics.setClip(194, 292+panelOffsetB, 48, 28);
                    graphics.fillRect(194, 292+panelOffsetB, 48, 28);
                          for (int i = 0; i < tileMapB.length; i++){
                      for (int j = 0; j < tileMapB[0].length; j++){
                   if((tileMapB[i][j]==1)||(tileMapB[i][j]==3)){
                    drawSprite(graphics,tileImageB,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetB,1,0);
                    }
                     else if(tileMapB[i][j]==2){
                      drawSprite(graphics,tileImageC,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT-2+panelOffsetB,1,0);
                    }
                     else if((tileMapB[i][j]==9)||(tileMapB[i][j]==8)){
                      drawSprite(graphics,tileImageA,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetB,2,1);
                   }
                   }
                   }
                  // Posts at x 48, 96, 132 and 180 each get a top piece and pieces at y 283 and
                  // 302 beside the gaps; the bottom border is drawn as pairs at 16 and 32, 107 and
                  // 123, 195 and 211.
                  drawSprite(graphics,tileImageA,48,panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,96,panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,132,panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,180,panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,16,304+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,32,304+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,107,304+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,123,304+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,195,304+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,211,304+panelOffsetB,2,0);
                   drawSprite(graphics,tileImageA,48,302+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,48,283+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,96,302+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,96,283+panelOffsetB,2,0);
                 drawSprite(graphics,tileImageA,132,302+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,132,283+panelOffsetB,2,0);
               drawSprite(graphics,tileImageA,180,302+panelOffsetB,2,0);
                  drawSprite(graphics,tileImageA,180,283+panelOffsetB,2,0);
                  for(int i=0;i<17;i++){
                        drawSprite(graphics,tileImageA,0,i*19+panelOffsetB,2,0);
                      drawSprite(graphics,tileImageA,226,i*19+panelOffsetB,2,0);
                    }
                  }
                   if(showLevel5Panel==true){
    graphics.setClip(0, 292+panelOffsetA, screenWidth, 28);      
            graphics.setColor(0,0,0); 
              graphics.fillRect(0, 292+panelOffsetA, screenWidth, 28);     
                       drawSprite(graphics,tileImageF,205,50+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageF,105,115+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageG,50,40+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageH,50,235+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageH,200,235+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageH,6,138+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageH,202,138+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageI,50,180+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageI,175,175+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageI,160,60+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageJ,20,190+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageJ,150,188+panelOffsetA,1,0);
                    drawSprite(graphics,tileImageJ,180,45+panelOffsetA,1,0);
                       drawSprite(graphics,tileImageJ,30,80+panelOffsetA,1,0);
                          for (int i = 0; i < tileMapA.length; i++){
                      for (int j = 0; j < tileMapA[0].length; j++){
                   if((tileMapA[i][j]==1)||(tileMapA[i][j]==3)){
                    drawSprite(graphics,tileImageB,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,1,0);
                    }
                     else if(tileMapA[i][j]==2){
                      drawSprite(graphics,tileImageC,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT-2+panelOffsetA,1,0);
                    }
                     else if((tileMapA[i][j]==9)||(tileMapA[i][j]==8)){
                      drawSprite(graphics,tileImageA,j*TILE_WIDTH_HEIGHT,i*TILE_WIDTH_HEIGHT+panelOffsetA,2,1);
                   }
                   }
                   }
                   for(int i=1;i<17;i++){
                        drawSprite(graphics,tileImageA,i*15,304+panelOffsetA,2,0);
                      }
                   for(int i=0;i<17;i++){
                        drawSprite(graphics,tileImageA,0,i*19+panelOffsetA,2,0);
                      drawSprite(graphics,tileImageA,226,i*19+panelOffsetA,2,0);
                    }
                }
            
            // For each of the five positions the inner loop looks for the digit value j and draws
            // that frame of the 10-frame score sheet; a value outside 0 to 9 matches no j and
            // draws nothing. Level 0 hides the score; on level 1 it rides with panel A, and from
            // level 2 on it stays at y 25.
            for(int i=0;i<this.scoreDigits.length;i++){
					  for(int j = 0; j < 10; j++){
					     if( j == scoreDigits[i] && this.level>=1 ) {
                            if(this.level==1){
                            drawSprite( graphics, this.totalScoreImage,180+(i<<3),25+this.panelOffsetA, 10,j );
                             }
                             else{
                       drawSprite( graphics, this.totalScoreImage,180+(i<<3),25, 10,j );
                             }
                             }
                    }
               }
                  // Lives are shown as one digit of frame lives - 1, so five lives draw frame 4.
                  if(this.level==1){
                  drawSprite(graphics,this.lifeIcon,17,25+this.panelOffsetA,1,0);
               drawSprite(graphics,this.totalScoreImage,43,26+this.panelOffsetA,10,this.lives-1);
                    }
                      else if(this.level>1){
                     drawSprite(graphics,this.lifeIcon,17,25,1,0);
               drawSprite(graphics,this.totalScoreImage,43,26,10,this.lives-1);
                   }
                    
             // A monster in mode 7 is drawn as a three-digit popup, frames type, 0 and 0, matching
             // the type × 100 addScore added when mode 7 was set. Otherwise types 1, 2 and 3 use
             // 31-, 19- and 13-frame sheets at the monster's own frame.
             for( int monsterIndex = 0; monsterIndex <this.monsters.size(); monsterIndex++ ){
                        this.currentMonster = ( GhostMovement )this.monsters.elementAt( monsterIndex );
                      
                       switch ( this.currentMonster.type ){
                     case 1:
                          if ( this.currentMonster.mode == 7 ){
                            drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX, this.currentMonster.posY, 10, 1);
                               drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+8, this.currentMonster.posY, 10, 0);
                               drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+16, this.currentMonster.posY, 10, 0);
            
                                
                               }
                              
                               else{
                                   drawSprite(graphics,this.monsterImageA,this.currentMonster.posX,this.currentMonster.posY,31,this.currentMonster.frame);
                                }
                              
                        
                       break;
                     case 2:
                             if( this.currentMonster.mode == 7 ){
                            drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX, this.currentMonster.posY, 10, 2);
                                drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+8, this.currentMonster.posY, 10, 0);
                                drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+16, this.currentMonster.posY, 10, 0);
                                    }
                             else{
                                   drawSprite(graphics,this.monsterImageB,this.currentMonster.posX,this.currentMonster.posY,19,this.currentMonster.frame);
                            }
                             
                        
                       break;
                     case 3:
                          if ( this.currentMonster.mode == 7 ){
                            drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX, this.currentMonster.posY, 10, 3);
                               drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+8, this.currentMonster.posY, 10, 0);
                               drawSprite(graphics, this.popupDigitsImage, this.currentMonster.posX+16, this.currentMonster.posY, 10, 0);
            
                       }
                               else{
                                
                                // Type 3 keeps its shot's Y in the monster's shotY field. The shot
                                // follows posY while entering and climbs 8 px per paint while
                                // acting. Otherwise it sinks back 4 px per paint until it rests at
                                // posY. run() fires the shot and tests hits against it.
                                drawSprite(graphics,this.monsterImageC,this.currentMonster.posX,this.currentMonster.posY,13,this.currentMonster.frame);
                           if(this.currentMonster.entering==true){
                              this.currentMonster.shotY = this.currentMonster.posY;
                            }
                          if(this.currentMonster.acting==false){
                                if(this.currentMonster.shotY < this.currentMonster.posY){
                                   this.currentMonster.shotY += 4;
                                }
                                else{
                                  this.currentMonster.shotY = this.currentMonster.posY;
                                   }
                          
                           } 
                          else if(this.currentMonster.acting==true){
                      this.currentMonster.shotY -= 8;
                            } 
                          
                                // The shot is drawn only in modes 1 and 2, and only on monster
                                // frames 0 and 1 or 4 and 5, at 16 or 18 px above shotY, using
                                // frame 0 of the shot sheet in mode 1 and frame 1 in mode 2.
                                if(this.currentMonster.mode == 1){
                                   if (this.currentMonster.frame==0){
                                     drawSprite(graphics, this.monsterShotImage, this.currentMonster.posX+1, this.currentMonster.shotY - 16, 2, 0);
                                }
                               else if(this.currentMonster.frame==1){
                                drawSprite(graphics, this.monsterShotImage, this.currentMonster.posX+1, this.currentMonster.shotY - 18, 2, 0);
                                 }
                                 }  
                                else if (this.currentMonster.mode == 2){
                              if(this.currentMonster.frame==4){
                                 drawSprite(graphics, this.monsterShotImage, this.currentMonster.posX+1, this.currentMonster.shotY - 16, 2, 1);
                                 }
                              else if (this.currentMonster.frame==5){
                                 drawSprite(graphics, this.monsterShotImage, this.currentMonster.posX+1, this.currentMonster.shotY - 18, 2, 1);
                                      }
                                   }
                                  }
                        
                       break;
                   
                       default:
                       break;
                       }
              }
                
            for( int bubbleIndex = 0; bubbleIndex <this.bubbles.size(); bubbleIndex++ ){
                     this.currentBubble = ( Bubble )this.bubbles.elementAt( bubbleIndex );
                     // Bubbles come from a 4-frame sheet at the frame each Bubble carries.
                     drawSprite(graphics,this.bubbleImage,this.currentBubble.posX,this.currentBubble.posY,4,this.currentBubble.frame);
                 }   
                   
                if(paused!=true){        
                     if( this.gameState == 4 ){
                      // In state 4 the idle sprite flips between its two frames on paints where
                      // frameCount is a multiple of 15.
                      if(this.frameCount%15==0){
         if(this.animFrame==0){
           this.animFrame=1;
           }
           else
           this.animFrame=0;
           }
              // Entry walk: once either panel offset reaches 0, the player drops 3 px per paint to
              // y 225, then walks left 3 px per paint to x 14. From x 104 that is 30 steps ending
              // exactly at 14; y rises from -32 in 3s to 223 and then 226, which the clamp pulls
              // back to 225 so paint's (14, 225) test can match.
              if(this.panelOffsetA>160){
                  if(this.level==1){
              this.playerY = this.playerY + 3;
                  }
                  }
                if((this.panelOffsetA==0)||(this.panelOffsetB==0)){
                  if(this.playerY<225){
                   this.playerY=this.playerY+3;
                    }
                    else if(this.playerX>14){
                   this.playerX= this.playerX-3;
                  } 
                  if( this.playerY > 225 )
                 this.playerY = 225;
                  if( this.playerX < 14 ) {
                 this.playerX = 14;
                   }
         }
                drawSprite(graphics,this.playerIdleImage,this.playerX,this.playerY,2,this.animFrame);
           }
       
                   else if( this.gameState == 5 ){
                        // Round banner: the number is a 0 digit at x 136 followed by the level
                        // digit at 144.
                        drawSprite(graphics,this.roundImage,88,185,1,0);
                   drawSprite(graphics,this.popupDigitsImage, 
                    136, 
                  185, 
                  10, 
                  0 );
              
                 switch( this.level ) {
                     case 1:
                       drawSprite(graphics,this.popupDigitsImage, 136+8, 185, 10, 1 );
                     break;
                     case 2:
                   drawSprite(graphics,this.popupDigitsImage, 136+8, 185, 10, 2 );
                     break;
                     case 3:
                   drawSprite(graphics,this.popupDigitsImage, 136+8, 185, 10, 3 );
                     break;
                     case 4:
                     drawSprite(graphics,this.popupDigitsImage, 136+8, 185, 10, 4 );
                       break;
                     case 5:
                       drawSprite(graphics,this.popupDigitsImage, 136+8, 185, 10, 5 );
                     break;
                     default:
               break;
                                                 }
                             // During the banner the player stands on the 14-frame move sheet at
                             // its current frame.
                             drawSprite(graphics, this.playerMoveImage,this.playerX,this.playerY,14,this.animFrame);
                    }
          else if( this.gameState == 6 ){
                     // Dying uses the 4-frame hurt sheet. While invincible the player shows only
                     // on paints where frameCount is a multiple of 3, and paint itself counts
                     // animTimer to 20 to end invincibility, so its length follows the number of
                     // paints.
                     if( this.dead ) {
                
              drawSprite(graphics, this.playerHurtImage, this.playerX, this.playerY, 4, this.animFrame);
                     } else if( this.invincible ) {
                    this.animTimer++;
                  if(this.frameCount%3==0){
                                                
                     drawSprite(graphics, this.playerMoveImage,this.playerX,this.playerY,14,this.animFrame);
                       }
                          if( this.animTimer >= 20) {
                 this.animTimer = 0;
                       this.invincible = false;
                    }
                    } else {
                         drawSprite(graphics, this.playerMoveImage, this.playerX, this.playerY, 14, this.animFrame);
                  }
                 }
                }
                                
            // Falling fruit uses frame level - 1 of the 5-frame fruit sheet. A collected fruit
            // (state 2) is drawn as its popup score, matching what run() added: 200, 400, 600 and
            // 800 as three digits, 1000 as four.
            for( int fruitIndex = 0; fruitIndex < this.fruits.size(); fruitIndex++ ){
                      Fruit fruit = ( Fruit )this.fruits.elementAt( fruitIndex );
                      switch( this.level ) {
                     case 1:
                         if(fruit.state == 1) {
                          drawSprite(graphics,this.fruitImage,fruit.posX,fruit.posY,5,0);
                       }
                         else{
                       drawSprite( graphics, this.popupDigitsImage, fruit.posX, fruit.posY, 10, 2 );
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+8, fruit.posY, 10, 0);
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+16, fruit.posY, 10, 0);
            
                      }
                     break;
                     case 2:
                       if( fruit.state == 1) {
                          drawSprite(graphics,this.fruitImage,fruit.posX,fruit.posY,5,1);
                       }
                         else{
                       drawSprite( graphics, this.popupDigitsImage, fruit.posX, fruit.posY, 10, 4 );
                       
                             drawSprite(graphics, this.popupDigitsImage ,fruit.posX+8, fruit.posY, 10, 0);
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+16, fruit.posY, 10, 0);
            
                    }
                     break;
                     case 3:
                         if( fruit.state == 1) {
                          drawSprite(graphics,this.fruitImage,fruit.posX,fruit.posY,5,2);
                       }
                       else{
                       drawSprite( graphics, this.popupDigitsImage, fruit.posX, fruit.posY, 10, 6 );
                             drawSprite(graphics, this.popupDigitsImage ,fruit.posX+8, fruit.posY, 10, 0);
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+16, fruit.posY, 10, 0);
            
                     }
                     break;
                     case 4:
                       if( fruit.state == 1) {
                          drawSprite(graphics,this.fruitImage,fruit.posX,fruit.posY,5,3);
                       }
                         else {
                       drawSprite( graphics, this.popupDigitsImage, fruit.posX, fruit.posY, 10, 8 );
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+8, fruit.posY, 10, 0);
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+16, fruit.posY, 10, 0);
            
                         }
                     break;
                     case 5:
                       if( fruit.state == 1) {
                          drawSprite(graphics,this.fruitImage,fruit.posX,fruit.posY,5,4);
                       }
                         else{
                       drawSprite( graphics, this.popupDigitsImage, fruit.posX, fruit.posY, 10, 1 );
                       
                             drawSprite(graphics, this.popupDigitsImage ,fruit.posX+8, fruit.posY, 10, 0);
                         drawSprite(graphics, this.popupDigitsImage ,fruit.posX+16, fruit.posY, 10, 0);
            
                             drawSprite(graphics, this.popupDigitsImage ,fruit.posX+24, fruit.posY, 10, 0);
            
                         }
                      break;
                        default:
                        break;
                        }             
            
                 }
           
  }
  
    /**
     * Draws one frame of a sheet whose framePanels frames sit side by side: the clip is set to one
     * frame at (x, y), and the whole image is drawn shifted left by frame × width / framePanels. A
     * 120 px sheet of 10 frames at frame 3 gets a 12 px clip with the image at x - 36. The clip
     * stays set after return.
     */
    private static void drawSprite(Graphics graphics, Image image, int x, int y, int framePanels , int frame){
         int width=image.getWidth();
                   int height=image.getHeight();
                graphics.setClip(x, y, width/framePanels, height);
                   graphics.drawImage(image,x-(frame*width)/framePanels,y,20);
    }
    
    /**
     * Loads the image group of the current gameState, skipping fields already set, so callers
     * change gameState first. If any load throws, the message is printed and the rest of that
     * group stays unloaded.
     */
    private void loadImages() {
        switch (gameState) {
        case 0:
                        try
                        {
                        if(logoImage==null){
                        logoImage=Image.createImage("/img/logo.png");
                         }
                          // The three MIDI players are created on every entry to state 0, the
                          // last entry's ones closed first, and setLoopCount(-1) loops the logo
                          // music without end.
                          if(logoMusic!=null) logoMusic.close();
                          if(spitSound!=null) spitSound.close();
                          if(deathSound!=null) deathSound.close();
                          logoMusic = Manager.createPlayer(getClass().getResourceAsStream("/midi/1.mid"),"audio/midi");
                                       spitSound =Manager.createPlayer(getClass().getResourceAsStream("/midi/2.mid"),"audio/midi");
                                     deathSound= Manager.createPlayer(getClass().getResourceAsStream("/midi/3.mid"),"audio/midi");
                                       logoMusic.setLoopCount(-1);
                                       logoMusic.start();
                     }
                        catch(Exception e){ System.out.println("LOGO"+"Loading of picture is unusual"); }
                     break;
        case 1:
                        try
                        {
                        if(titleImage1==null){
                        titleImage1=Image.createImage("/img/title_1.png");
                          }
                        if(titleImage2==null){
                        titleImage2=Image.createImage("/img/title_2.png");
                           }
                        }
                        catch(Exception e){ System.out.println("TITLE_1"+"Loading of picture is unusual"); }
                       
                     break; 
         case 4:
                        try
                        {
                       // This group holds every image drawWorld and the game-over screen use, so
                       // all of them are ready before the first panel is drawn.
                       if(tileImageA==null){
                        tileImageA=Image.createImage("/img/ditu_a.png");
                          }
                        if(tileImageB==null){
                        tileImageB=Image.createImage("/img/ditu_b.png");
                          }
                        if(tileImageC==null){
                        tileImageC=Image.createImage("/img/ditu_c.png");
                          }
                       if(tileImageD==null){
                        tileImageD=Image.createImage("/img/ditu_d.png");
                          }
                       if(tileImageE==null){
                        tileImageE=Image.createImage("/img/ditu_e.png");
                          }
                       if(tileImageF==null){
                        tileImageF=Image.createImage("/img/ditu_f.png");
                         }
                       if(tileImageG==null){
                        tileImageG=Image.createImage("/img/ditu_g.png");
                         }
                       if(tileImageH==null){
                        tileImageH=Image.createImage("/img/ditu_h.png");
                         }
                       if(tileImageI==null){
                        tileImageI=Image.createImage("/img/ditu_i.png");
                         }
                       if(tileImageJ==null){
                        tileImageJ=Image.createImage("/img/ditu_j.png");
                         }
                       if(tileImageK==null){
                        tileImageK=Image.createImage("/img/ditu_k.png");
                         }
                       if(tileImageL==null){
                        tileImageL=Image.createImage("/img/ditu_l.png");
                         }
                     if(playerIdleImage==null){
                        playerIdleImage=Image.createImage("/img/long_a.png");
                         }
                        if(playerMoveImage==null){
                        playerMoveImage=Image.createImage("/img/long_b.png");
                          }
                       if(playerHurtImage==null){
                        playerHurtImage=Image.createImage("/img/long_c.png");
                          }
                       if(bubbleImage==null){
                        bubbleImage=Image.createImage("/img/paopao.png");
                          }
                       if(monsterImageA==null){
                        monsterImageA=Image.createImage("/img/guai_a.png");
                          }
                        if(monsterImageB==null){
                        monsterImageB=Image.createImage("/img/guai_b.png");
                          }
                          if(monsterImageC==null){
                        monsterImageC=Image.createImage("/img/guai_c.png");
                          }
                          if(monsterShotImage==null){
                        monsterShotImage=Image.createImage("/img/guai_d.png");
                       }
                       if(popupDigitsImage==null){
                        popupDigitsImage=Image.createImage("/img/defen.png");
                          }
                        if(totalScoreImage==null){
                        totalScoreImage=Image.createImage("/img/zongfen.png");
                           }
                       if(roundImage==null){
                        roundImage=Image.createImage("/img/round.png");
                         }
                       if(fruitImage==null){
                        fruitImage=Image.createImage("/img/shuiguo.png");
                        }
                           if(lifeIcon==null){
                        lifeIcon=Image.createImage("/img/ren.png");
                           }
                       if(gameOverImage==null){
                        gameOverImage=Image.createImage("/img/game_over.png");
                        }
                          }
                        catch(Exception e){ System.out.println("GAME_1"+"Loading of picture is unusual"); }
                        break;
         default:
        break;
    }
     
  }
    
    
    /**
     * Drops the image references of the group belonging to the current gameState: 0 the logo, 1
     * the title, 7 the whole game group; every other state frees nothing. The MIDI players are not
     * closed here.
     */
    private void releaseImages() {
        switch (gameState) {
      case 0:
                      if(logoImage!=null) {
                     logoImage = null; 
                        } 
                 break;
        case 1:
        if (titleImage1 != null)
                 titleImage1 = null;
            if (titleImage2 != null)
                titleImage2 = null; 
                break;
          
                 // Reached from state 7 when the game-over wait ends; the next Start reloads this
                 // group through loadImages.
                 case 7:
                   if( this.tileImageA != null ){
                         this.tileImageA = null;
                    }
                    if( this.tileImageB!= null ){
                         this.tileImageB= null;
                    }
                   if( this.tileImageC!= null ){
                         this.tileImageC= null;
                    }
                   if( this.tileImageD != null ){
                         this.tileImageD = null;
                    }
                   if( this.tileImageE!= null ){
                         this.tileImageE= null;
                    }
                   if( this.tileImageF != null ){
                         this.tileImageF = null;
                    }
                   if( this.tileImageG!= null ){
                         this.tileImageG= null;
                    }
                   if( this.tileImageH != null ){
                         this.tileImageH = null;
                    }
                   if( this.tileImageI!= null ){
                         this.tileImageI= null;
                    }
                   if( this.tileImageJ != null ){
                         this.tileImageJ = null;
                    }
                   if( this.tileImageK != null ){
                         this.tileImageK = null;
                    }
                   if( this.tileImageL != null ){
                         this.tileImageL = null;
                    }
                   if( this.playerIdleImage != null ){
                          this.playerIdleImage = null;
                    }
                   if( this.playerMoveImage != null){
                        this.playerMoveImage = null;
                    }
                   if( this.playerHurtImage != null ){
                         this.playerHurtImage = null;
                    }
                   if( this.bubbleImage != null ){
                         this.bubbleImage = null;
                    }
                   if( this.monsterImageA != null ){
                         this.monsterImageA = null;
                    }
                   if( this.monsterImageB != null ){
                         this.monsterImageB = null;
                    }
                   if( this.monsterImageC != null ){
                         this.monsterImageC = null;
                    }
                   if( this.monsterShotImage!= null ){
            	    this.monsterShotImage = null;
            	  }
                 if( this.popupDigitsImage != null ){
            	     this.popupDigitsImage = null;
            	        }
                 if( this.totalScoreImage != null ){
            	     this.totalScoreImage = null;
            	          }
                 if( this.roundImage != null ){
            	     this.roundImage = null;
            	         }
                 if( this.fruitImage != null ){
            	      this.fruitImage = null; 
                      }
                  if( this.lifeIcon!= null ){
                   this.lifeIcon = null; 
                      }
                     if( this.gameOverImage!= null ){
                   this.gameOverImage = null; 
                        }
                 break;
        default:
                 break;
                     }
        
  }
    
   /**
    * Adds points and rewrites the first three score digits from the new total; the last two are
    * never written, which leaves them 0 for the multiples of 100 run() adds. Example: 1300 gives
    * 1300 / 10000 = 0, 1300 / 1000 = 1, then 300 / 100 = 3.
    */
   private void addScore( int points ) {    
        this.score += points;
        
          int rest = this.score;
        this.scoreDigits[0] = rest / 10000;
          rest -= this.scoreDigits[0]*10000;
          this.scoreDigits[1] = rest / 1000;
          rest -= this.scoreDigits[1]*1000;
          this.scoreDigits[2] = rest / 100;
          
        
    }
   /**
    * Applies one step for the action run() passes: -4 steps 2 px right, -3 steps 2 px left, -1
    * falls 4 px or lands. Side steps are refused when the column ahead holds code 3 at head or
    * foot height; landing needs code 9, or code 1 once falling frame 11 or 13 is showing.
    */
   private void movePlayer( byte action ) {
  
         switch( action ) {
                     case -4:
              // The right test column is at x + 23, one pixel past the 22 px body; at x 100 it is
              // 123 / 12 = column 10.
              int rightColumn = ( ( this.playerX + 23 ) / TILE_WIDTH_HEIGHT);
                
               if( collisionMap[ this.playerY / TILE_WIDTH_HEIGHT ][rightColumn] != 3
                       && collisionMap[ ( this.playerY + 22 ) / TILE_WIDTH_HEIGHT ][rightColumn] != 3 ) {
          final int footRow = ( this.playerY + 22 ) / TILE_WIDTH_HEIGHT;
             // Ground check under the feet at x + 8 and x + 16. If neither cell is 1 or 9, the
             // step still happens but fallingOffEdge is set, and the run loop then treats the player as
             // falling.
             if( collisionMap[footRow][ ( this.playerX + 8 ) / TILE_WIDTH_HEIGHT] != 1 && 
                    collisionMap[footRow][ ( this.playerX + 16 ) / TILE_WIDTH_HEIGHT] != 1 &&
                     collisionMap[footRow][ ( this.playerX + 8 ) / TILE_WIDTH_HEIGHT] != 9 &&
                     collisionMap[footRow][ ( this.playerX + 16 ) / TILE_WIDTH_HEIGHT] != 9 ) {  
                // nothing underfoot any more: start falling
                this.playerX += 2;

                this.fallingOffEdge = true;
             
               } else {
                	
                this.playerX += 2;
                
             }
               }
            break;
            case -3:
              // The left test column is the one containing x itself.
              int leftColumn = ( this.playerX) / TILE_WIDTH_HEIGHT;
         
               if( collisionMap[ this.playerY / TILE_WIDTH_HEIGHT ][leftColumn] != 3
                       && collisionMap[ ( this.playerY + 22 ) / TILE_WIDTH_HEIGHT ][leftColumn] != 3 ) {
          final int footRow = ( this.playerY + 22 ) / TILE_WIDTH_HEIGHT;
             if( collisionMap[footRow][ ( this.playerX + 8 ) / TILE_WIDTH_HEIGHT] != 1 && 
                    collisionMap[footRow][ ( this.playerX +16 ) / TILE_WIDTH_HEIGHT] != 1 &&
                     collisionMap[footRow][ ( this.playerX + 8 ) / TILE_WIDTH_HEIGHT] != 9 &&
                     collisionMap[footRow][ ( this.playerX + 16 ) / TILE_WIDTH_HEIGHT] != 9 ) {  
                // nothing underfoot any more: start falling
                this.playerX -= 2;

                this.fallingOffEdge = true;
                         
               } else {
                   
                this.playerX -= 2;            
             }
               }
            break;
         case -1:
            
            // Landing is tested only with y above 0 and the foot row below 23, which keeps every
            // index below inside the 24-row grid; outside that range the player just falls.
            if( this.playerY > 0 && ( this.playerY+22 ) / TILE_WIDTH_HEIGHT <23   ) {
                  // footRow × 12 - 22 is the y that puts the feet exactly on that row's top edge.
                  // It is never more than y, so the test holds only when y + 22 is a multiple of
                  // 12. Example: falling from y 174 through 178 to 182, 204 = 17 × 12, so row 17
                  // is tested at x + 8 and x + 16.
                  if(( this.playerY <= ( this.playerY + 22 )/ TILE_WIDTH_HEIGHT* TILE_WIDTH_HEIGHT-22 ) && (collisionMap[( this.playerY + 22 ) / TILE_WIDTH_HEIGHT][ ( this.playerX + 8 ) / TILE_WIDTH_HEIGHT] == 9 || collisionMap[(this.playerY+22)/TILE_WIDTH_HEIGHT][ ( this.playerX + 16 ) / TILE_WIDTH_HEIGHT] == 9)){
          airborne = false;
                
         this.playerY = ( this.playerY+22 )/TILE_WIDTH_HEIGHT *TILE_WIDTH_HEIGHT - 22 ;
          jumping = false;
           fallingOffEdge = false;
            jumpTimer=0;
           
            // Landing returns a falling frame to the standing frame of the same side: 11 to 0, 13
            // to 5.
            if(this.animFrame==11){
              this.animFrame=0;
            }
                if(this.animFrame==13)
              this.animFrame=5;
           }else if((this.playerY<=((this.playerY+22)/TILE_WIDTH_HEIGHT)*TILE_WIDTH_HEIGHT-22 )&& this.animFrame==13 && 
                    (collisionMap[((this.playerY+22)/TILE_WIDTH_HEIGHT)][(this.playerX+8)/TILE_WIDTH_HEIGHT]==1||
                     collisionMap[((this.playerY+22)/TILE_WIDTH_HEIGHT)][(this.playerX+16)/TILE_WIDTH_HEIGHT]==1))
                          {
            // Code 1 ground catches only a player already in falling frame 13 here or 11 below;
            // the two branches differ only in the standing frame they restore.
            airborne = false;
                
         this.playerY = ( this.playerY+22 )/TILE_WIDTH_HEIGHT *TILE_WIDTH_HEIGHT - 22 ;
          jumping = false;
           fallingOffEdge = false;
             this.animFrame=5;
            jumpTimer=0;
           
            
           }else if((this.playerY <= ( this.playerY + 22 )/ TILE_WIDTH_HEIGHT* TILE_WIDTH_HEIGHT-22 )&& this.animFrame==11&& 
                    (collisionMap[ (( this.playerY +22)/TILE_WIDTH_HEIGHT)][(this.playerX+8)/TILE_WIDTH_HEIGHT]==1||
                     collisionMap[ (( this.playerY +22)/TILE_WIDTH_HEIGHT)][(this.playerX+16)/TILE_WIDTH_HEIGHT]==1))
          {
              airborne = false;
                
            this.playerY = ( this.playerY+22 )/TILE_WIDTH_HEIGHT *TILE_WIDTH_HEIGHT - 22 ;
           jumping = false;
           fallingOffEdge = false;
            jumpTimer=0;
             this.animFrame=0;
            }
            else{    	                  	            	                
                // No ground yet: fall 4 px and switch a rising frame to the falling one of its
                // side, 10 to 11 and 12 to 13.
                this.playerY+=4;
       if(this.animFrame==10)
         this.animFrame=11;
        
       else if(this.animFrame==12)
         this.animFrame=13;
            }    
            } 
             else{    	                  	            	                
            	                this.playerY+=4;
                   if(this.animFrame==10)
                  this.animFrame=11;
                   else if(this.animFrame==12)
               this.animFrame=13;
                // Falling to y 312 (78 × 4) or below moves the player to y -26, above the top
                // edge.
                if( this.playerY >= 78*4 ) {
              this.playerY = -26;
       }    
     }           
              

            break;
         default:
            break;
            
     }
   }
	
	
	 /**
	  * Reads /map/<level>.txt byte by byte: CR (13) ends a row and hands it to parseMapRow, LF
	  * (10) is skipped, and every other byte is stored as its value minus 48, the code of '0'. A
	  * final row with no CR after it is not parsed. A missing resource leaves the grids as they
	  * were; a parse error or a row past the 24th is caught and printed, and finally closes the
	  * stream either way.
	  */
	 private void loadMap() {
	 	
		int y = 0;
		StringBuffer mapLine = new StringBuffer();
         InputStream is= null;
	        
        try {
 		// Only levels 1 to 5 have a case; any other level reads nothing.
 		switch(this.level) {
 		case 1:
 			if( ( is = this.getClass().getResourceAsStream( "/map/"+ (this.level) +".txt" )) != null ) {
			 int ch=0;
			
			while((ch=is.read())!=-1) { 
				
		    		if((ch)==13){
		    			parseMapRow(y,mapLine.toString());
		       		mapLine = new StringBuffer();	
		       	y++; 		
		    		} else if((ch)==10) {
		    		} else {
						// Digits become their own values and a comma (44) becomes -4, so the row
						// text "1,0," is stored as "1-40-4".
						mapLine.append((ch)-48);
		    		}
			}
				}		
					
 		break;
 		case 2:
 			if( ( is = this.getClass().getResourceAsStream( "/map/"+ (this.level) +".txt" )) != null ) {
			 int ch=0;
			
			while((ch=is.read())!=-1) { 
				
		    		if((ch)==13){
		    			parseMapRow(y,mapLine.toString());
		       		mapLine = new StringBuffer();	
		       	y++; 		
		    		} else if((ch)==10) {
		    		} else {
						mapLine.append((ch)-48);
		    		}
			}
				} 		
				
 		break;
 		case 3:
 			if( ( is = this.getClass().getResourceAsStream( "/map/"+ (this.level) +".txt" )) != null ) {
			 int ch=0;
			
			while((ch=is.read())!=-1) { 
				
		    		if((ch)==13){
		    			parseMapRow(y,mapLine.toString());
		       		mapLine = new StringBuffer();	
		       	y++; 		
		    		} else if((ch)==10) {
		    		} else {
						mapLine.append((ch)-48);
		    		}
			}
				} 		
				
 		break;
 		case 4:
                  if( ( is = this.getClass().getResourceAsStream( "/map/"+ (this.level) +".txt" )) != null ) {
			 int ch=0;
			
			while((ch=is.read())!=-1) { 
				
		    		if((ch)==13){
		    			parseMapRow(y,mapLine.toString());
		       		mapLine = new StringBuffer();	
		       	y++; 		
		    		} else if((ch)==10) {
		    		} else {
						mapLine.append((ch)-48);
		    		}
			}
				} 		
				
 		break;
 		case 5:
 			if( ( is = this.getClass().getResourceAsStream( "/map/"+ (this.level) +".txt" )) != null ) {
			 int ch=0;
			
			while((ch=is.read())!=-1) { 
				
		    		if((ch)==13){
		    			parseMapRow(y,mapLine.toString());
		       		mapLine = new StringBuffer();	
		       	y++; 		
		    		} else if((ch)==10) {
		    		} else {
						mapLine.append((ch)-48);
		    		}
			}
				} 	
                          break;
 		default:
                          break;
		}
               
        } catch(Exception e) { 
                         System.out.println("map");
                       } finally {
                         try { if(is!=null) is.close(); } catch(Exception e) {}
                       }
     } 
	 // Every character was stored as (char - '0'), so the comma separators appear as "-4".
	 private void parseMapRow(int y,String mapLine) {
	    	// Each of the 20 columns takes the text up to the next "-4", and fieldStart then skips
	    	// the two separator characters. For "1-40-4", column 0 gets "1" (end 1) and column 1
	    	// starts at 3 and gets "0". With fewer than 20 separators indexOf returns -1 and
	    	// substring throws, which loadMap catches.
	    	int fieldStart =0;
	    	int fieldEnd =0;
	    	for( int x = 0; x < screenWidth/TILE_WIDTH_HEIGHT; x++ ){ 
	    	 fieldEnd=mapLine.indexOf(Integer.toString(-4), fieldStart);
	    	// Odd levels also fill tileMapA and even levels tileMapB, matching the panel drawWorld
	    	// shows for each.
	    	switch(this.level){
	    	case 1:
          tileMapA[y][x] = collisionMap[y][x] = Integer.parseInt(mapLine.substring(fieldStart,fieldEnd));
          break;
          case 2:
         tileMapB[y][x] = collisionMap[y][x] = Integer.parseInt(mapLine.substring(fieldStart,fieldEnd));
         break;
           case 3:
          tileMapA[y][x] = collisionMap[y][x] = Integer.parseInt(mapLine.substring(fieldStart,fieldEnd));
          break;
          case 4:
         tileMapB[y][x] = collisionMap[y][x] = Integer.parseInt(mapLine.substring(fieldStart,fieldEnd));
         break;
           case 5:
          tileMapA[y][x] = collisionMap[y][x] = Integer.parseInt(mapLine.substring(fieldStart,fieldEnd));
          break;
          default:
                break;
                }
	     fieldStart=fieldEnd+2;	   
	    }
	  
  }
	
	
	
	/**
	 * Only state 6 reacts to presses, by setting held-key flags and pausing, plus the return from
	 * the about screen in state 9; menus are driven by keyReleased. Codes 49 to 54 are digit keys
	 * 1 to 6, 42 is * and 35 is #.
	 */
	public final void keyPressed(int key){
		
      if(this.gameState== 6){
         switch(key) {
            	case -1:
                        case 50:
        		upHeld = true;
			
            	break;
        	case -4:
                    case 54:
     	        rightHeld = true;
        				
        	break;
        	case -3:
                    case 52:
        	leftHeld = true;
     				
        	break;				
                case 42:
        	case -10:	
        	// A toggle, so the same key pauses and resumes without opening the pause menu.
        	paused = (paused?false:true);
     				
        	break;
        	case -5:
                    case 53:
        	fireHeld = true;
     				
        	break;
			 // Keys 1 and 3 set up together with a direction, so run() starts a jump that is
			 // steered that way in the air.
			 case 49:
        		upHeld = true;
             leftHeld = true;
      		
             break;
			 case 51:
        		upHeld = true;
         	rightHeld = true;
		 break;
	     // # opens the pause menu: paused stops the tick, and state 8 gets the overlay and its own
	     // key handling in keyReleased.
	     case 35:
             paused = true;
            gameState= 8;
             break;
	default:
        break;
            }
        }
        // On the about screen -7 returns to the main menu; aboutTextY is not reset, so the scroll
        // resumes where it was.
        if( this.gameState == 9) {
           if( key == -7) {
        gameState=2 ;
        }
       }
	    	  
	}
    /**
     * Screen navigation happens on release: any key leaves the title (1) and help (3), the main
     * menu (2) moves and selects, a key skips the slide (4), releases clear held flags in play
     * (6), and state 8 drives the pause menu.
     */
    public final void keyReleased(int key){
        switch(gameState) {
            case 1:
                // Runs while still in state 1 so the title images are the group that gets dropped.
                this.releaseImages();
        gameState=2 ;
                break;
            case 2:
                switch(key) {
                case -5:	
             case 53:
                       
                    switch(menuIndex) {
            case 1:
                      menuIndex= 1;
                      // gameState must be 4 before loadImages, which loads by state, and level
                      // must be 1 before loadMap, which picks the file by level.
                      gameState= 4;
            this.loadImages();
                       this.frameCount=0;
                      level=1;
                   this.loadMap();
                    break;
                    case 2:
                        gameState= 9;
        
             break;
                    case 3:
                        gameState= 3;
              
                break;
                case 4:
                         WRAPPER.exit(midlet );
            
                     break;                    
              default:
                   
                     break;
                }
                    
                           break;
                           case -2:
                          case 56:
                           // Down (-2 or key 8) and up (-1 or key 2) wrap between the first and
                           // fourth items.
                           if( menuIndex < 4 )
                 menuIndex++;
              else menuIndex= 1;
            break;
            case -1:
                     case 50:
                   if( menuIndex > 1 )
                     menuIndex--;
                   else menuIndex= 4;
                  break;
                    default:
                     
                    break;
                        }   
                 break;   
       case 3:
                   // Help opened from the pause menu goes back to play; paused was already cleared
                   // when help opened.
                   if(this.returnToPlay==true){
                     gameState= 6;
                   menuIndex= 1;
                     this.returnToPlay=false;
                 }
                  else{
                       gameState= 2;
                  menuIndex= 1;
                      } 
                
       break;
            case 4:
                 // -6 and -7 do not skip. Any other key puts the player at the resting spot (14,
                 // 230) and the panels at their final offsets; the next paint's walk clamps y to
                 // 225, and the paint after that sees (14, 225) and starts state 5.
                 if(key== -6 || key== -7){
                     break;
                 }
                 else{
                     this.resetPlayer();
                 this.playerX = 14;
                this.playerY= 230;
                  // Odd levels finish with panel A at 0 and B parked at 290; even levels the
                  // reverse.
                  if((this.level==1)||(this.level==3)||(this.level==5)){
                  this.panelOffsetA=0;
                 this.panelOffsetB=145*2;
                   }
                  else{
                 this.panelOffsetA=145*2;
                 this.panelOffsetB=0;
                    }
                
                   }
              break;
            case 6:
                switch (key ) {
	              case -5:	
             case 53:
                      this.fireHeld = false;
        	break;
	        case -3:	
             case 52:
        		this.leftHeld = false;
					
			 // Releasing a direction while not jumping turns to that side's standing frame: 5 for
			 // -x, 0 for +x.
			 if(!jumping) 
                              this.animFrame=5;
			break;
                    case 49:
              this.upHeld = false;
              this.leftHeld = false;
                
               if(!jumping) 
         this.animFrame=5;
              break;
            case 51:
                this.upHeld = false;
              this.rightHeld = false;
                
            if(!jumping) 
         this.animFrame=0;
              break;
       case -1:	
            case 50:
         
        		this.upHeld = false;
					
			break;
            case -4:
                   case 54:
        		this.rightHeld = false;
					
			 if(!jumping) 
         this.animFrame=0;
        
			break;
       default:
          
                   break;
      }
           break;
       case 8:
                 switch( key) {
            case -5:	
             case 53:
                // Pause menu: item 1 resumes play, 4 opens help (which returns to play), and 5
                // leaves a fresh game, as game over does, and goes to the main menu.
                switch( menuIndex ) {
                    case 1:
                        gameState= 6;
            this.paused=false;
                      break;
        case 2:
             break;
      case 3:
            break;
        case 4:
            gameState= 3;
            this.paused=false;
            this.returnToPlay=true;
                break;   
        case 5:
            this.resetPlayer();
            this.resetLevel();
                      this.paused=false;
            gameState= 2;
            menuIndex= 1;
            break;
                       
           default:
               break;
        }
          break;
      // The pause menu wraps over five items, of which 2 and 3 do nothing when chosen.
      case -2:
                     case 56:
        		if( menuIndex < 5 )
			this.menuIndex++;
                          else menuIndex= 1;
        	break;
            case -1:
                    case 50:
        		if( menuIndex > 1 )
				this.menuIndex--;
                          else menuIndex= 5;
					
		break;
          default:
                break;
                    }
                break;
                
        default:
            break;
       }
        
       }
    
   
  public final void run(){
        
    // One tick per loop. Unless paused, update the current state and advance frameCount; then
    // always repaint and sleep. While paused the screen keeps repainting with nothing moving.
    // The update holds the canvas's lock, as paint does, so paint never sees half a tick.
    while(running) {
                 
           synchronized (this) {
           if( this.paused != true ) { 
                 if( this.gameState == 9) {
                          // The about text scrolls up 5 px per tick with aboutTextY as its
                          // origin. The last line sits at origin + 690, so once origin + 700 < -10
                          // it is off the top and the scroll restarts from the screen height.
                          aboutTextY=aboutTextY-5;
                    if((aboutTextY+700)<-10)
            aboutTextY = getHeight(); 
                    } 
             // State 4 has no update of its own here; its slide and walk are carried out in paint.
             int monsterIndex;
              
              // Round banner: every monster for the level is added on its first tick (frameCount
              // 0, set when paint entered state 5), all are updated each tick, and play starts at
              // tick 50.
              if( this.gameState == 5 ) {
                      if( this.frameCount == 0 ) {
               switch( this.level ) {
               case 1:
             // Monsters enter above the screen at y -16, or -64 for the later group of level 3,
             // each given the same collisionMap array.
             this.monsters.addElement(new GhostMovement(30, -16, 0, this.collisionMap, 1,1,188, 2 , 4 ) );
                    this.monsters.addElement(new GhostMovement(70, -16, 0, this.collisionMap, 1,1,140, 2 , 4 ) );
                        this.monsters.addElement(new GhostMovement(95, -16, 0, this.collisionMap,1,1, 92, 2 , 4 ) );
                      this.monsters.addElement(new GhostMovement(128, -16, 0, this.collisionMap,1,1, 92, 2 , 4 ) );
                        this.monsters.addElement(new GhostMovement(152, -16, 0, this.collisionMap, 1,1,140, 2 , 4 ) );
                          this.monsters.addElement(new GhostMovement(194, -16, 0, this.collisionMap,1,1, 188, 2 , 4 ) );
                 
             break; 
               case 2:
            this.monsters.addElement(new GhostMovement(72, -16, 0, this.collisionMap,1,1, 188, 2 , 4 ) );
                 this.monsters.addElement(new GhostMovement(114, -16, 0, this.collisionMap,1,1, 188, 2 , 4 ) );
                   this.monsters.addElement(new GhostMovement(156, -16, 0, this.collisionMap,1,1, 188, 2 , 4 ) );
                     this.monsters.addElement(new GhostMovement(60, -16, 0, this.collisionMap, 2,1,50, 2 , 2 ) );
                           this.monsters.addElement(new GhostMovement(164, -16, 0, this.collisionMap, 2,1,50, 2 , 2 ) );
                  
                break;
                case 3:
            this.monsters.addElement(new GhostMovement(65, -16, 0, this.collisionMap,3,1, 188, 0 , 4 ) );
                 this.monsters.addElement(new GhostMovement(159, -16, 0, this.collisionMap,3,1, 188, 0 , 4 ) );
                      this.monsters.addElement(new GhostMovement(72, -64, 0, this.collisionMap, 1,1,92, 2 , 4 ) );
                        this.monsters.addElement(new GhostMovement(114, -64, 0, this.collisionMap,1,1, 92, 2 , 4 ) );
                        this.monsters.addElement(new GhostMovement(156, -64, 0, this.collisionMap,1,1, 92, 2 , 4 ) ); 
                
                break;
                case 4:
            this.monsters.addElement(new GhostMovement(112, -16, 0, this.collisionMap,3, 1,164, 0 , 4 ) );
              
                  this.monsters.addElement(new GhostMovement(20, -16, 0, this.collisionMap, 1,1,44, 2 , 4 ) );
                this.monsters.addElement(new GhostMovement(55, -16, 0, this.collisionMap,1,1, 152, 2 , 4 ) );
                  this.monsters.addElement(new GhostMovement(170, -16, 0, this.collisionMap, 1,1,152, 2 , 4 ) );
                     this.monsters.addElement(new GhostMovement(210, -16, 0, this.collisionMap,1,1, 44, 2 , 4 ) );
                  
                break;
                  case 5:
             this.monsters.addElement(new GhostMovement(114, -16, 0, this.collisionMap,2,1,120, 2 , 2 ) );
               this.monsters.addElement(new GhostMovement(16, -16, 0, this.collisionMap, 3,1,140, 0 , 4 ) );
                   this.monsters.addElement(new GhostMovement(70, -16, 0, this.collisionMap,3,1, 188, 0, 4 ) );
                 this.monsters.addElement(new GhostMovement(84, -16, 0, this.collisionMap,3,1, 68, 0, 4 ) );
                    this.monsters.addElement(new GhostMovement(138, -16, 0, this.collisionMap,3,1, 68, 0, 4 ) );
                  this.monsters.addElement(new GhostMovement(152, -16, 0, this.collisionMap,3,1, 188, 0, 4 ) );
                         this.monsters.addElement(new GhostMovement(208, -16, 0, this.collisionMap, 3,1,140, 0, 4 ) );
                  
                break;
                         
                default:
                    break;
             }
                      }
        
          for( monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++ ){
             this.currentMonster = ( GhostMovement )this.monsters.elementAt( monsterIndex );
                  this.currentMonster.update();
                 
            }
           if( this.frameCount >=50 ) {
                        this.gameState = 6 ;
                      }
                    
        } else if( this.gameState == 7 ) {
                    // Game over lasts until animTimer reaches 50. releaseImages runs first because
                    // it frees by the current state, 7; then a fresh game is set up and state 0
                    // reloads the logo and restarts its music.
                    this.animTimer++;
                    if( this.animTimer >= 50 ) {
                this.releaseImages();
                this.resetPlayer();
            this.resetLevel();
            this.gameState = 0;
            this.loadImages();
                     }    
          } else if( this.gameState == 6 ) {
                     // The spit sound is started on each tick fire is held and the death sound on
                     // each dying tick; any exception from start is ignored.
                     if( this.fireHeld) {
                         try{
                     this.spitSound.start();
                    }catch(Exception e){}  
                     }
                  if( this.dead) {
                      try{
                 this.deathSound.start();
                    }catch(Exception e){}  
                   }
            
                     if(!this.dead){		            	
            // A held up key starts one jump and is consumed at once.
            if( this.upHeld && !this.jumping) {
            this.jumping = true;
           this.upHeld = false;		
	         	} 

            // Rising: jumpTimer 1 to 14 lifts 4 px each, 56 px in all, e.g. from y 230 to 174;
            // from 15 on, movePlayer(-1) drops 4 px per tick until it lands.
            if( this.jumping && !this.fallingOffEdge ) {
              this.jumpTimer++;
                 if( this.jumpTimer < 15) {
                      this.airborne = true;
                    this.playerY -= 4; 
                 // Frames below 5 belong to the +x side, so the rising frame is 10 there and 12 on
                 // the -x side.
                 if(this.animFrame<5)
              this.animFrame=10;
              
                   else if((this.animFrame>4)&& (this.animFrame!=10))
               this.animFrame=12;
                  
               }
                  else if( this.jumpTimer >= 15 ){
                    this.movePlayer(( byte )-1);
                }        
            } else if( this.leftHeld && this.playerX > 14 && !this.fallingOffEdge && !this.jumping && !this.airborne ) {
                 if(this.animFrame<5)
              this.animFrame=5;
              this.animFrame++;
                 if(this.animFrame>8)
              this.animFrame=5;
            this.movePlayer(( byte )-3);
             
            } else if( this.rightHeld && this.playerX < 203 && !this.fallingOffEdge && !this.jumping && !this.airborne) {
            
                 if(this.animFrame>4)
              this.animFrame=0;
              this.animFrame++;
                 if(this.animFrame>3)
              this.animFrame=0;
              
            	this.movePlayer(( byte )-4);			
            } else if( this.fallingOffEdge ) {
              this.airborne = true;
             this.movePlayer(( byte )-1);
                if(this.fallingOffEdge ) {
             if(this.animFrame<5)
              this.animFrame=11;
              
                   else if((this.animFrame>4)&& (this.animFrame!=11))
               this.animFrame=13;
                   }
               }
                   
                 // Air steering moves 2 px per tick toward a held direction, refused at a code 3
                 // cell at head or foot height. The y checks keep the grid indices in bounds, and
                 // the held direction also turns the air frame to that side.
                 if( this.airborne ) {
                    
                   if( this.leftHeld && this.playerX > 14 ) {
           if((this.animFrame==10))
              this.animFrame=12;
           else if((this.animFrame==11))
               this.animFrame=13;
             if(((this.playerY +22)/TILE_WIDTH_HEIGHT<=23)&& this.playerY >=0
                 && (collisionMap[ this.playerY / TILE_WIDTH_HEIGHT][ this.playerX / TILE_WIDTH_HEIGHT] != 3 )
                 && (collisionMap[( this.playerY+22)/TILE_WIDTH_HEIGHT][ this.playerX / TILE_WIDTH_HEIGHT] != 3 )){
                          this.playerX -= 2; 
                           }	
                    } if( this.rightHeld && this.playerX < 203){
                    if((this.animFrame==12))
              this.animFrame=10;
           else if((this.animFrame==13))
               this.animFrame=11;
             if( ((this.playerY +22)/TILE_WIDTH_HEIGHT<=23) && this.playerY >=0
                  && (collisionMap[this.playerY/TILE_WIDTH_HEIGHT][(this.playerX +23)/TILE_WIDTH_HEIGHT] != 3 )
                  && (collisionMap[(this.playerY +22)/TILE_WIDTH_HEIGHT][(this.playerX +23)/TILE_WIDTH_HEIGHT] != 3 )){
                          this.playerX += 2; 
                    }			
                      }
             	
              }
         
             // A spit can start only on the ground, not during a jump or a fall.
             if( this.fireHeld && !this.spitting && !this.jumping && !this.fallingOffEdge ) {
                 this.spitting = true;
             }
                    
           if( this.spitting ){
                 // The bubble is added on the spit's first tick with 0 or 5 as its third argument,
                 // chosen by the side the frame shows; the spit frame is held 6 ticks, after which
                 // that side's standing frame returns.
                 if( this.spitTimer == 0 && this.animFrame<=4) {    
                   this.bubbles.addElement(new Bubble( this.playerX, this.playerY, 0 ) );
             }
                   else if( this.spitTimer == 0&&(this.animFrame<=9) ) {
                        this.bubbles.addElement(new Bubble( this.playerX, this.playerY, 5 ) );
                    }
                        this.spitTimer++;
                    if(this.animFrame<=4)
              this.animFrame=4;
             else if(this.animFrame<=9)
                this.animFrame=9;
              if( this.spitTimer >= 6) {
                   this.spitting = false;
                    this.spitTimer = 0;
                      if(this.animFrame==4)
             this.animFrame=0;
             else if(this.animFrame==9)
              this.animFrame=5;
            }
            }
                     }
            for( int bubbleIndex = 0; bubbleIndex< this.bubbles.size(); bubbleIndex++ ){
                 this.currentBubble = ( Bubble )this.bubbles.elementAt( bubbleIndex );
                    
                    this.currentBubble.update();
                      // Bubbles whose age passes 300 are removed.
                      if( this.currentBubble.age > 300 ) {
                      this.bubbles.removeElementAt( bubbleIndex );
                       bubbleIndex--;
                    }
                    
        }               			 
                // Death: up 6 px per tick for 6 ticks (36 px), then down 6 px per tick until y
                // reaches 289; the player then starts again at (14, 230), invincible if lives
                // remain.
                if( this.dead ) {
                    this.animTimer++;
                    this.animFrame++;
                  if(this.animFrame>=4)
             this.animFrame=0;
              if( this.animTimer <= 6) {
                    this.playerY -= 6;
                }
                    else this.playerY += 6;
                      
                    if( this.playerY >= 289 ) {
            this.resetPlayer();
                   
                   this.playerX = 14;
                  this.playerY = 230;
                    
                if( this.lives > 0 ) {
                  this.invincible = true;
             }
            
           }
            }
                   // Checked before this tick's hits, so when the last life is lost the switch to
                   // game over comes on the next tick.
                   if( this.lives <= 0 ) {
            this.gameState = 7;
            }
           
                for( monsterIndex = 0; monsterIndex< this.monsters.size(); monsterIndex++ ){
           
                     this.currentMonster = ( GhostMovement )this.monsters.elementAt( monsterIndex );
                    // Every monster is marked running on each play tick before its update.
                    if( !this.currentMonster.running) this.currentMonster.running = true;
                    this.currentMonster.update();
            }
            for( monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++ ){
                this.currentMonster = ( GhostMovement )this.monsters.elementAt( monsterIndex );                            
                
               for( int bubbleIndex = 0; bubbleIndex < this.bubbles.size(); bubbleIndex++ ) {
                        
                   this.currentBubble = ( Bubble )this.bubbles.elementAt( bubbleIndex );
                        
                     // Only a bubble with frame 0 can trap, and only a free monster (mode 1 or 2).
                     // The bubble is consumed. Mode 1 becomes 3 and mode 2 becomes 4, each with a
                     // type-specific frame, tick reset, and targetX recording where it was
                     // caught.
                     if( this.currentBubble.frame == 0
                             && ( this.currentBubble.posY + 14 >= this.currentMonster.posY
                               && this.currentBubble.posY <= this.currentMonster.posY + 16 ) 
                               &&( this.currentBubble.posX + 14 >= this.currentMonster.posX
                           && this.currentBubble.posX <= this.currentMonster.posX + 16)
                                                           && this.currentMonster.mode <=2 ) {
                            this.bubbles.removeElementAt( bubbleIndex );
                               bubbleIndex--;
                               
                                    this.currentMonster.tick = 0;
                           if( this.currentMonster.mode == 1 ) {
                            switch( this.currentMonster.type ) {
                               case 1:
                         this.currentMonster.frame = 10;
                           this.currentMonster.mode = 3;
                          break;
                                case 2:
                                    this.currentMonster.frame = 4;
                       this.currentMonster.mode = 3;
                          break;
                             case 3:
                          this.currentMonster.frame = 2;
                                  this.currentMonster.mode = 3;
                            break;
                             default:
                            break;
              }
                           }
                        else
                            if (this.currentMonster.mode == 2) {
                            switch( this.currentMonster.type ) {
                          case 1:
                                this.currentMonster.frame = 23;
                              this.currentMonster.mode = 4;
                              break;
            case 2:
                    this.currentMonster.frame =11;
                    this.currentMonster.mode = 4;
                   break;
            case 3:
                this.currentMonster.frame = 6;
                this.currentMonster.mode = 4;
               break;
            default:
               break;
                          }
                                   }  
                            this.currentMonster.targetX = this.currentMonster.posX;
                     }
               }
                            // Free type-3 monsters fire upward. The shot starts when the player is
                            // at or above the monster within its column and the shot rests at
                            // posY; it stops when the player is below, the shot reaches y 40, or
                            // it is beside the player above the player's feet. Touching the shot's
                            // 16 px box costs a life.
                            if( (this.currentMonster.mode == 1 
                                 || this.currentMonster.mode == 2)
                           && this.currentMonster.type==3 && !this.dead){
            
                      if( this.playerY <= this.currentMonster.posY) {
                          if( this.playerX + 18 >= this.currentMonster.posX
                              && this.playerX <= this.currentMonster.posX + 12
                               && this.currentMonster.shotY == this.currentMonster.posY 
                               && !this.currentMonster.entering) {
                            this.currentMonster.acting = true;
                         }
                        }
                       else this.currentMonster.acting = false;
                       if( this.currentMonster.shotY <= 40
                           || this.playerX + 22 >= this.currentMonster.posX
                              && this.playerX <= this.currentMonster.posX + 16
                              && this.currentMonster.shotY < this.playerY + 23 )
                this.currentMonster.acting = false;
                      if( this.playerY + 23 > this.currentMonster.shotY 				                      && 
                            this.playerY < this.currentMonster.shotY + 16 
                                                                                      && 
                            this.playerX + 22 > this.currentMonster.posX 					                          && 
                            this.playerX < this.currentMonster.posX + 16 && !this.dead && !this.invincible ) {
                       this.dead = true;
                      this.lives--;
                    }
                            }
            
                 // Body contact uses the player's 22 × 23 box against the monster's 16 × 16. A
                 // free monster (mode 1 or 2) costs a life, a trapped one (3 or 4) is set to mode
                 // 5 with its frame and counters reset, and mode 6 scores type × 100 and becomes
                 // the mode 7 popup.
                 if( this.playerY + 23 > this.currentMonster.posY
                                                                                 && 
                            this.playerY < this.currentMonster.posY + 16 
                                                                                  && 
                            this.playerX + 22 > this.currentMonster.posX 				                                   && 
                            this.playerX < this.currentMonster.posX + 16 ) {
                        if( ( this.currentMonster.mode == 1 
                            || this.currentMonster.mode == 2) && !this.dead && !this.invincible ) {
                           this.dead = true;
                       this.lives--;
                  
                       }
                        if( ( this.currentMonster.mode == 3 
                            || this.currentMonster.mode == 4) && !this.dead && !this.invincible ) {
                        switch( this.currentMonster.type ) {
                       case 1:
                         this.currentMonster.mode = 5;
                       this.currentMonster.frame = 26;
                       this.currentMonster.moveTimer = 0;
                       this.currentMonster.tick=0;
                       this.currentMonster.acting = true;
                       break;
                  
                       case 2:
                     this.currentMonster.mode = 5;
                       this.currentMonster.tick=0;
                       this.currentMonster.frame = 14;
                    this.currentMonster.acting = true;
                    break;
                      case 3:
                     this.currentMonster.mode = 5;
                     this.currentMonster.tick = 0;
                      this.currentMonster.frame = 8;
                         this.currentMonster.acting = true;
                  
                break;
                      default:
                break;
                          }    
                            }
                            if( this.currentMonster.mode == 6 ) {
              this.addScore( this.currentMonster.type*100 );
              this.currentMonster.mode = 7;
            }
                        }
                   // A mode 6 monster that is not touched is removed after 160 ticks.
                   if( this.currentMonster.mode == 6 ) {
                     this.currentMonster.tick++;
                     if( this.currentMonster.tick>= 160 ) {
                     this.monsters.removeElementAt(monsterIndex );
                       monsterIndex--;
                }    
                       }
                   // Popup: rises 3 px on moveTimer 1 to 9, 27 px in all, and is removed once
                   // moveTimer passes 30.
                   if( this.currentMonster.mode == 7 ) {
                     this.currentMonster.moveTimer++;
                         if( this.currentMonster.moveTimer < 10 ) {
                  this.currentMonster.posY -= 3;
                       } 
                      if( this.currentMonster.moveTimer > 30 ) {
                           this.monsters.removeElementAt(monsterIndex );
                        monsterIndex--;   
                     }                                     
                              }                               
                
            }
            
 
        	// Runs once per level, when the last monster is gone. Fruit is added only if the level
        	// took 2400 ticks or less.
        	if( this.monsters.size() == 0 && this.level >= 1 && !this.levelCleared ) {
            this.levelCleared = true;
            this.fruitDue = true;
                if( this.frameCount <=2400 && this.fruitDue ) {
                    this.fruitDue = false;
                   switch( this.level ) {
                   case 1:
                    
                      this.fruits.addElement( new Fruit( 50, -20, 237, 1 ) );
                           this.fruits.addElement( new Fruit( 80, -20, 141, 1 ) );
                         this.fruits.addElement( new Fruit( 150, -20, 141, 1 ) );
                              this.fruits.addElement( new Fruit( 180, -20, 237, 1 ) );
                        this.fruits.addElement( new Fruit( 113, -20, 93, 1 ) );
                      
                   break;
                  case 2:
                        
                    this.fruits.addElement( new Fruit( 84, -20, 69, 1 ) );
                       this.fruits.addElement( new Fruit( 114, -20, 189, 1 ) );
                        this.fruits.addElement( new Fruit( 144, -20, 69, 1 ) );
                        this.fruits.addElement( new Fruit( 36, -20, 237, 1 ) );
                         this.fruits.addElement( new Fruit( 192, -20, 237, 1 ) );
                       
                    break;
                   case 3:
                        
                     this.fruits.addElement( new Fruit( 84, -20, 237, 1 ) );
                        this.fruits.addElement( new Fruit( 114, -20, 237, 1 ) );
                         this.fruits.addElement( new Fruit( 144, -20, 237, 1 ) );
                    
                    break;
                   case 4:
                        
                    this.fruits.addElement( new Fruit( 24, -20, 189, 1 ) );
                        this.fruits.addElement( new Fruit( 114, -20, 165, 1 ) );
                         this.fruits.addElement( new Fruit( 200, -20, 189, 1 ) );
                    
                    break;
                   case 5:
                        
                     this.fruits.addElement( new Fruit( 44, -20, 237, 1 ) );
                          this.fruits.addElement( new Fruit( 114, -20, 237, 1 ) );
                        this.fruits.addElement( new Fruit( 184, -20, 237, 1 ) );
                    
                    break;
                   default:
                        break;
                  }
               } 
            
            }
            // Fruit falls 4 px per tick and snaps to targetY. A living player touching its 12 px
            // box scores 200 × level, and the fruit becomes a popup that rises 27 px and is
            // removed once its timer passes 30.
            for( int fruitIndex = 0; fruitIndex < this.fruits.size(); fruitIndex++ ){
               Fruit fruit = ( Fruit )this.fruits.elementAt( fruitIndex );
               
               if( fruit.state == 1) {
                   if( fruit.posY < fruit.targetY) 
                    	fruit.posY += 4;
                         else fruit.posY = fruit.targetY;   
                }
               if( fruit.state == 1 && !this.dead ) {
                   
                if( this.playerY + 23 >= fruit.posY && this.playerY <= fruit.posY + 12
                     && 
                                 this.playerX + 22 >= fruit.posX && this.playerX <= fruit.posX + 12
                                                                           ) {
                  
                   switch( this.level ) {
                  case 1:
             this.addScore( 200 );
                break;
                 case 2:
            this.addScore( 400 );
                break;
                   case 3:
                    this.addScore( 600 );
                break;
                 case 4:
                        this.addScore( 800 );
                        break;
                   case 5:
                     this.addScore( 1000 );
                        break;
                    default:
                    break;
                                }            
            
              fruit.state = 2;
              }
             }
             
              if( fruit.state == 2 ){
                  fruit.timer++;
              if( fruit.timer < 10 ) {
                         fruit.posY -= 3;
                }
                  if( fruit.timer > 30 ) {
                  this.fruits.removeElementAt( fruitIndex );
                  fruitIndex--;                
                } 
          }
        
            }
            // After clearing, the next level comes at 240 ticks, or at 20 when the level ran over
            // 2400 ticks and so got no fruit. Advancing resets the player, loads the next map and
            // returns to state 4 for the slide, with bubbles and fruit cleared.
            if( this.levelCleared ){
                 this.levelTimer++;
                 if( (this.levelTimer >= 240 ) || (this.frameCount>2400 && this.levelTimer>=20)) {
                    if( this.level < 5) {
                        this.resetPlayer();
                  this.gameState = 4;
                        this.level++;
                   this.loadMap();
                        // Reset so the next level's 2400-tick fruit limit counts from here; state
                        // 5 resets it again when its banner starts.
                        this.frameCount = 0;
              this.fruitDue = false;
                    this.levelCleared = false;
                     this.levelTimer = 0;
            this.bubbles.removeAllElements();
                     this.fruits.removeAllElements();
            
                       } 
                    // After level 5, the last, the game ends as at no lives left.
                    else this.gameState = 7;
                     } 
            }
          }
                
                // Because the count restarts at 10, the wrap cannot produce the 0 that state 5
                // uses to spawn monsters.
                this.frameCount++;
               if( this.frameCount>=100000 ){
                     this.frameCount = 10;
                }
            }
           }
             // Called outside the synchronized block; it only requests a paint, and that paint
             // then takes the same lock.
             this.repaint();
         
         try {
            Thread.sleep( this.frameDelay );
        } catch( Exception ex ) { }
                
    }
   }
   
   
}
