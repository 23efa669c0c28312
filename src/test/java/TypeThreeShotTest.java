import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * A level that took more than 2400 ticks drops no fruit and the next one follows 20 ticks later;
 * on level 3 a type-3 monster's shot rises into a player above it and costs a life.
 */
public class TypeThreeShotTest {
    @Test
    public void slowLevelThenTheShotCostsALife() {
        Phone.startToPlay();
        Phone.freeze();
        Phone.monsters().removeAllElements();
        Phone.set("level", 2);
        Phone.set("frameCount", 2401);
        Phone.set("paused", false);
        Phone.waitFor("level 3", () -> Phone.num("level") == 3);
        assertEquals(0, ((Vector) Phone.get("fruits")).size());
        Phone.key('0');
        Phone.waitForState(6);
        assertEquals(5, Phone.monsters().size());

        GhostMovement shooter = Phone.keepOneMonster();
        assertEquals(3, shooter.type);
        Phone.set("playerX", shooter.posX - 5);
        Phone.set("playerY", shooter.posY - 60);
        Phone.set("paused", false);
        Phone.waitFor("the shot", () -> shooter.acting);
        Phone.waitFor("the hit", () -> (Boolean) Phone.get("dead"));
        assertEquals(4, Phone.num("lives"));
    }
}
