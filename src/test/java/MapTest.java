/*
 * Loads each level into the same collisionMap array with a reflective call to loadMap; filling the
 * array with -1 first makes any cell that the parse leaves unset fail the checks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Every level's map parses to 24 x 20 cells: walls in columns 0 and 19, the floor of 9 in row 21. */
public class MapTest {
    @Test
    public void everyLevelParsesWholeWithItsFloor() {
        // Only start is needed, because loadMap is called directly.
        Phone.start();
        int[][] map = (int[][]) Phone.get("collisionMap");
        for (int level = 1; level <= 5; level++) {
            for (int[] row : map) {
                java.util.Arrays.fill(row, -1);
            }
            Phone.set("level", level);
            Phone.call("loadMap");
            for (int y = 0; y < 24; y++) {
                assertEquals("level " + level + " row " + y, 3, map[y][0]);
                assertEquals("level " + level + " row " + y, 3, map[y][19]);
                for (int x = 1; x < 19; x++) {
                    // Inner cells must be 0 or 1, except in row 21, where every cell is 9.
                    assertEquals("level " + level + " row " + y, y == 21 ? 9 : map[y][x] == 1 ? 1 : 0, map[y][x]);
                }
            }
        }
    }
}
