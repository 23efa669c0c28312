/*
 * Puts the one kept monster on the player and checks the lost life and the respawn.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A free monster costs a life; the player respawns at (14, 230), blinking and safe. */
public class LoseLifeTest {
    @Test
    public void aFreeMonsterCostsALife() {
        Phone.startToPlay();
        Phone.freeze();
        Phone.set("playerX", 100);
        GhostMovement monster = Phone.keepOneMonster();
        // On the floor a monster sits at y 234, so this offset of 4 in x and y overlaps the player
        // standing at (100, 230).
        monster.posX = 104;
        monster.posY = 234;
        Phone.set("paused", false);
        Phone.waitFor("the death", () -> (Boolean) Phone.get("dead"));
        assertEquals(4, Phone.num("lives"));
        Phone.waitFor("the respawn", () -> !(Boolean) Phone.get("dead") && (Boolean) Phone.get("invincible"));
        assertEquals(14, Phone.num("playerX"));
        assertEquals(230, Phone.num("playerY"));
    }
}
