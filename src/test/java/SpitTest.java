import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A spat bubble traps a free monster, which rises and, left alone, breaks out in mode 2;
 * a mode-2 monster is trapped into mode 4.
 */
public class SpitTest {
    @Test
    public void aBubbleTrapsAMonsterThatRisesAndBreaksOut() {
        Phone.startToPlay();
        GhostMovement monster = Phone.trapOneMonster();
        assertEquals(0, Phone.monsters().indexOf(monster));
        Phone.waitFor("the trapped monster to rise", () -> monster.posY < 200);
        assertEquals(3, monster.mode);
        Phone.freeze();
        monster.tick = 370;
        Phone.set("paused", false);
        Phone.waitFor("the break-out", () -> monster.mode == 2);
        // A monster that broke out (mode 2) is trapped into mode 4.
        Phone.freeze();
        monster.posX = Phone.num("playerX") + 40;
        monster.posY = 234;
        Phone.set("paused", false);
        Phone.key(Phone.OK);
        Phone.waitFor("the second trap", () -> monster.mode == 4);
    }
}
