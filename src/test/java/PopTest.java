import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Touching a trapped monster pops it; touching it once it lands scores 100 x its type. */
public class PopTest {
    @Test
    public void popThenTouchScores() {
        Phone.startToPlay();
        GhostMovement monster = Phone.trapOneMonster();
        Phone.freeze();
        monster.posX = Phone.num("playerX") + 10;
        monster.posY = Phone.num("playerY");
        Phone.set("paused", false);
        Phone.waitFor("the pop", () -> monster.mode == 5);
        Phone.waitFor("the landing", () -> monster.mode == 6);
        assertEquals(0, Phone.num("score"));
        Phone.hold(Phone.RIGHT, "the score", () -> Phone.num("score") == 100);
        assertEquals(7, monster.mode);
        assertEquals(1, ((int[]) Phone.get("scoreDigits"))[2]);
    }
}
