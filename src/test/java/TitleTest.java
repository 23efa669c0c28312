import org.junit.Test;

/** Any key leaves the title for the main menu. */
public class TitleTest {
    @Test
    public void anyKeyLeavesTheTitleForTheMenu() {
        Phone.start();
        Phone.waitForState(1);
        Phone.key('7');
        Phone.waitForState(2);
    }
}
