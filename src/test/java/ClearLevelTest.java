/*
 * Clears levels by emptying the canvas's monster vector while frozen, then follows the fruits
 * vector, score, level and gameState; the same run is then set to level 5 to reach the end of the
 * game.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * With no monster left fruit falls, touching it scores 200 on level 1, and level 2 follows;
 * clearing level 5, the last, ends the game.
 */
public class ClearLevelTest {
    @Test
    public void fruitThenTheNextLevel() {
        Phone.startToPlay();
        // Freezing first means no tick runs while the monster vector is being emptied.
        Phone.freeze();
        Phone.monsters().removeAllElements();
        Phone.set("paused", false);
        Phone.waitFor("the fruit", () -> ((java.util.Vector) Phone.get("fruits")).size() == 5);
        Fruit first = (Fruit) ((java.util.Vector) Phone.get("fruits")).elementAt(0);
        Phone.waitFor("the fruit on the floor", () -> first.posY == first.targetY);
        // Holding right walks the player from the spawn point into the landed fruit.
        Phone.hold(Phone.RIGHT, "the fruit's score", () -> Phone.num("score") == 200);
        Phone.waitFor("level 2", () -> Phone.num("level") == 2);
        Phone.waitForState(6);
        assertEquals(5, Phone.monsters().size());
        // This cell of collisionMap shows level 2's map has been loaded.
        assertEquals(1, ((int[][]) Phone.get("collisionMap"))[7][7]);

        Phone.freeze();
        Phone.set("level", 5);
        // A frameCount past 2400 takes the no-fruit path, so state 7 follows without any fruit to
        // collect.
        Phone.set("frameCount", 2401);
        Phone.monsters().removeAllElements();
        Phone.set("paused", false);
        Phone.waitForState(7);
    }
}
