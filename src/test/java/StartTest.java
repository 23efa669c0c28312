import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/** The phone starts Rukou on the logo with its music, and the title follows. */
public class StartTest {
    @Test
    public void logoWithMusicThenTitle() {
        BubbleCanvas canvas = Phone.start();
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertEquals(0, Phone.num("gameState"));
        assertEquals(Player.STARTED, ((Player) Phone.get("logoMusic")).getState());
        Phone.waitForState(1);
    }
}
