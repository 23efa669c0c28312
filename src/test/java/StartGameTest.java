import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Start loads level 1, the panel scroll is skipped by a key, monsters drop in, play begins. */
public class StartGameTest {
    @Test
    public void startReachesPlayOnLevelOneWithSixMonsters() {
        Phone.startToMenu();
        Phone.key(Phone.OK);
        Phone.waitFor("level 1's map", () -> Phone.num("level") == 1 && ((int[][]) Phone.get("collisionMap"))[21][1] == 9);
        assertEquals(4, Phone.num("gameState"));
        Phone.key('0');
        Phone.waitForState(5);
        assertEquals(14, Phone.num("playerX"));
        assertEquals(230, Phone.num("playerY"));
        Phone.waitFor("six monsters", () -> Phone.monsters().size() == 6);
        Phone.waitForState(6);
    }
}
