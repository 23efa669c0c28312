import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * A bubble spat leftwards at the wall stays inside it; a floating bubble (frame 1 to 3) rises to
 * near the top and traps nothing; the canvas removes a bubble once its age passes 300.
 */
public class BubbleRulesTest {
    @Test
    public void wallFloatNoTrapAndRemoval() {
        Phone.startToPlay();
        GhostMovement monster = Phone.keepOneMonster();
        monster.posX = 150;
        monster.posY = 188;
        Phone.set("paused", false);
        Phone.key('4');
        Phone.waitFor("facing left", () -> Phone.num("animFrame") == 5);
        Phone.key(Phone.OK);
        Vector bubbles = (Vector) Phone.get("bubbles");
        Phone.waitFor("a bubble", () -> bubbles.size() == 1);
        Bubble bubble = (Bubble) bubbles.elementAt(0);
        Phone.waitFor("the shot to end", () -> bubble.frame != 0);
        assertEquals(14, bubble.posX);
        Phone.waitFor("the float to the top", () -> bubble.posY == 20);
        assertTrue(bubble.frame >= 1 && bubble.frame <= 3);

        Phone.freeze();
        monster.posX = bubble.posX;
        monster.posY = bubble.posY;
        int frame = Phone.num("frameCount");
        Phone.set("paused", false);
        Phone.waitFor("some ticks", () -> Phone.num("frameCount") > frame + 3);
        assertTrue(monster.mode <= 2);
        assertEquals(1, bubbles.size());

        bubble.age = 300;
        Phone.waitFor("the bubble's removal", () -> bubbles.isEmpty());
    }
}
