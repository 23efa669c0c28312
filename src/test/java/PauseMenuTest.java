/*
 * Opens the pause menu (state 8) three times in one play: first to resume, then to visit help and
 * come back, then to quit to the menu, after which Start must give new lives and score.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** '#' opens the pause menu; item 1 resumes, 4 opens help, 5 leaves a fresh game. */
public class PauseMenuTest {
    @Test
    public void resumeHelpAndQuitToAFreshGame() {
        Phone.startToPlay();
        Phone.key('#');
        Phone.waitForState(8);
        // Up from item 1 wraps round to item 5.
        Phone.key(Phone.UP);
        Phone.waitFor("item 5", () -> Phone.num("menuIndex") == 5);
        Phone.key(Phone.DOWN);
        Phone.waitFor("item 1", () -> Phone.num("menuIndex") == 1);
        Phone.key(Phone.OK);
        Phone.waitFor("play", () -> Phone.num("gameState") == 6 && !(Boolean) Phone.get("paused"));

        Phone.key('#');
        Phone.waitForState(8);
        // Three presses of '8' step down from item 1 to item 4.
        for (int i = 0; i < 3; i++) {
            Phone.key('8');
        }
        Phone.waitFor("item 4", () -> Phone.num("menuIndex") == 4);
        Phone.key('5');
        Phone.waitForState(3);
        // Help opened from the pause menu goes back to play (state 6), not to the main menu.
        Phone.key('0');
        Phone.waitForState(6);

        // Values other than the new-game ones show whether Start resets them.
        Phone.set("lives", 2);
        Phone.set("score", 700);
        Phone.key('#');
        Phone.waitForState(8);
        // Up from item 1 selects item 5, which quits.
        Phone.key(Phone.UP);
        Phone.key(Phone.OK);
        Phone.waitForState(2);
        assertEquals(1, Phone.num("menuIndex"));
        Phone.key(Phone.OK);
        Phone.waitFor("level 1", () -> Phone.num("level") == 1);
        assertEquals(5, Phone.num("lives"));
        assertEquals(0, Phone.num("score"));
    }
}
