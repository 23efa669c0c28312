import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The about text scrolls; only the right soft key returns to the menu. */
public class AboutTest {
    @Test
    public void aboutScrollsAndRightSoftKeyReturns() {
        Phone.startToMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.OK);
        Phone.waitForState(9);
        int start = Phone.num("aboutTextY");
        Phone.waitFor("the text to scroll up", () -> Phone.num("aboutTextY") <= start - 20);
        Phone.key(Phone.OK);
        Phone.key('0');
        // The scroll goes on after the ignored keys, and the screen stays on about.
        int later = Phone.num("aboutTextY");
        Phone.waitFor("more scrolling", () -> Phone.num("aboutTextY") < later);
        assertEquals(9, Phone.num("gameState"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForState(2);
    }
}
