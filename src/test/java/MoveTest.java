import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Walking, jumping onto a platform, falling off its edge, and a wall that stops a step. */
public class MoveTest {
    @Test
    public void walkJumpLandFallAndHitAWall() {
        Phone.startToPlay();
        Phone.freeze();
        Phone.monsters().removeAllElements();
        Phone.set("paused", false);

        Phone.hold(Phone.RIGHT, "a walk right", () -> Phone.num("playerX") >= 30);
        Phone.hold('4', "a walk left", () -> Phone.num("playerX") <= 20);
        // Up jumps through the platform of row 17 above and lands on it.
        Phone.key(Phone.UP);
        Phone.waitFor("the rise", () -> Phone.num("playerY") < 182);
        Phone.waitFor("landing on row 17", () -> Phone.num("playerY") == 182 && !(Boolean) Phone.get("airborne"));
        // Walking off its edge falls to the floor.
        Phone.hold('6', "the fall to the floor", () -> Phone.num("playerY") == 230);
        Phone.waitFor("standing", () -> !(Boolean) Phone.get("airborne"));
        // '3' jumps to the right and '1' to the left.
        int x = Phone.num("playerX");
        Phone.hold('3', "a jump right", () -> Phone.num("playerY") < 200 && Phone.num("playerX") > x + 10);
        Phone.waitFor("landing", () -> !(Boolean) Phone.get("airborne") && !(Boolean) Phone.get("jumping"));
        int y = Phone.num("playerY");
        int x2 = Phone.num("playerX");
        Phone.hold('1', "a jump left", () -> Phone.num("playerY") < y - 20 && Phone.num("playerX") < x2 - 10);
        Phone.waitFor("landing", () -> !(Boolean) Phone.get("airborne") && !(Boolean) Phone.get("jumping"));

        // A wall (3) in the head row stops the step that would enter its column.
        Phone.freeze();
        Phone.set("playerX", 60);
        Phone.set("playerY", 230);
        ((int[][]) Phone.get("collisionMap"))[19][8] = 3;
        Phone.set("paused", false);
        int frame = Phone.num("frameCount");
        Phone.hold(Phone.RIGHT, "ticks of walking into the wall", () -> Phone.num("frameCount") > frame + 15);
        assertEquals(74, Phone.num("playerX"));
        assertEquals(230, Phone.num("playerY"));
    }
}
