/*
 * Compares frameCount, playerX and the first monster's position before and after holding right
 * while paused.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** '*' freezes play and '*' again resumes it. */
public class PauseTest {
    @Test
    public void starFreezesAndResumes() {
        Phone.startToPlay();
        Phone.key('*');
        Phone.waitFor("the pause", () -> (Boolean) Phone.get("paused"));
        int frame = Phone.num("frameCount");
        GhostMovement monster = (GhostMovement) Phone.monsters().elementAt(0);
        int x = monster.posX, y = monster.posY;
        // Right is held for six 50 ms ticks; the player must stay at the spawn x of 14.
        Phone.press(Phone.RIGHT);
        Phone.sleepTicks(6);
        Phone.release(Phone.RIGHT);
        assertEquals(frame, Phone.num("frameCount"));
        assertEquals(14, Phone.num("playerX"));
        assertEquals(x, monster.posX);
        assertEquals(y, monster.posY);
        Phone.key('*');
        // frameCount moving more than 5 past its frozen value shows the ticks have started again.
        Phone.waitFor("play to go on", () -> Phone.num("frameCount") > frame + 5);
    }
}
