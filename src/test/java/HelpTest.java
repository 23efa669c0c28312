import org.junit.Test;

/** Help opens from the menu and any key returns to it. */
public class HelpTest {
    @Test
    public void helpOpensAndAnyKeyReturns() {
        Phone.startToMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key('5');
        Phone.waitForState(3);
        Phone.key(Phone.LEFT);
        Phone.waitForState(2);
    }
}
