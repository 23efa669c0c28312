/*
 * Moves menuIndex round the four items; each change is awaited, because a key acts on later ticks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Up/'2' and Down/'8' wrap over the four items of the main menu. */
public class MainMenuTest {
    @Test
    public void upAndDownWrapOverFourItems() {
        Phone.startToMenu();
        assertEquals(1, Phone.num("menuIndex"));
        // Up from item 1 wraps round to item 4.
        Phone.key(Phone.UP);
        Phone.waitFor("Exit selected", () -> Phone.num("menuIndex") == 4);
        Phone.key(Phone.DOWN);
        Phone.waitFor("Start selected", () -> Phone.num("menuIndex") == 1);
        Phone.key('8');
        Phone.waitFor("about selected", () -> Phone.num("menuIndex") == 2);
        // The two presses go from item 2 to 1 and then wrap round to 4.
        Phone.key('2');
        Phone.key('2');
        Phone.waitFor("Exit selected by '2'", () -> Phone.num("menuIndex") == 4);
        Phone.key('8');
        Phone.waitFor("Start selected by '8'", () -> Phone.num("menuIndex") == 1);
    }
}
