import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Exit in the main menu ends the MIDlet, and MicroEmulator is back on its launcher. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() {
        Phone.startToMenu();
        Phone.key(Phone.UP);
        Phone.key(Phone.OK);
        Phone.waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
