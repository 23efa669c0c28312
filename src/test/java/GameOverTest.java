import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Losing the last life shows game over, then the logo comes back with a new game, whose
 * music replaces the last game's rather than playing beside it.
 */
public class GameOverTest {
    @Test
    public void lastLifeLostShowsGameOverThenTheLogo() {
        Phone.startToPlay();
        Player music = (Player) Phone.get("logoMusic");
        GhostMovement monster = Phone.keepOneMonster();
        Phone.set("lives", 1);
        monster.posX = Phone.num("playerX");
        monster.posY = Phone.num("playerY");
        Phone.set("paused", false);
        Phone.waitForState(7);
        Phone.waitFor("the logo with a new game", () -> Phone.num("gameState") == 0 && Phone.num("lives") == 5
                && Phone.num("level") == 0 && Phone.monsters().isEmpty());
        Phone.waitForState(1);
        assertEquals(Player.CLOSED, music.getState());
    }
}
