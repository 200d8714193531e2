/*
 * Drives the real game booted by GameBoot through ScreenManager.keyPressed, as the canvas does,
 * and checks which screens are shown and the World's state; the two game tests share one booted
 * game, each starting and ending on the MenuScreen, while moveRules builds Worlds from text alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameScreenTest {
    private static void press(int action) {
        Game.getInstance().screens.keyPressed(action);
    }

    /** Waits until the clock is running */
    private static void clockRuns() throws Exception {
        final long start = Clock.now();
        // Clock.now stands still while paused, so a value above start shows the clock runs again.
        GameBoot.until(() -> Clock.now() > start);
    }

    @Test
    public void playingALevelToItsEndShowsAFreshLevelScreen() throws Exception {
        GameBoot.boot();
        // The menu is shared with the other test, so UP sets the choice to the first level
        // whatever was left; DOWN picks the second.
        press(Canvas.UP);
        press(Canvas.FIRE);
        final LevelScreen first = (LevelScreen)GameBoot.top();
        press(Canvas.FIRE);
        final GameScreen game = (GameScreen)GameBoot.top();
        assertEquals("The Courtyard", game.level.name);

        // Uncover and collect the first scroll, push the overlay down, then the secret scroll
        final int[] keys = {Canvas.RIGHT, Canvas.LEFT, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT, Canvas.DOWN, Canvas.UP, Canvas.DOWN};
        for(int k=0; k<keys.length; k++) {
            press(keys[k]);
            // A move takes 320 ms and move ignores keys until update ends it; the paints made by
            // until run update, so waiting for -1 lets each key start a move.
            GameBoot.until(() -> game.world.moveDirection == -1);
        }
        // The overlay 39 was pushed down from 2,2 and landed one cell further, on 2,3.
        assertEquals(39, game.world.tiles[2][3].overlay);
        assertEquals(0, game.world.tiles[2][2].overlay);

        // With every scroll collected the game ends after 1000 ms, and a LevelScreen other than
        // the first is then expected on top.
        GameBoot.until(() -> GameBoot.top() instanceof LevelScreen && GameBoot.top() != first);
        final ScreenManager screens = Game.getInstance().screens;
        assertFalse(screens.widgets.contains(first));
        assertFalse(screens.widgets.contains(game));
        clockRuns();
        // Back on the new LevelScreen removes it, leaving the MenuScreen on top.
        press(0);
        assertTrue(GameBoot.top() instanceof MenuScreen);
    }

    @Test
    public void abortingAGameShowsItsLevelScreenAgain() throws Exception {
        GameBoot.boot();
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        final LevelScreen levelScreen = (LevelScreen)GameBoot.top();
        press(Canvas.FIRE);
        final GameScreen game = (GameScreen)GameBoot.top();
        assertEquals("The Vault", game.level.name);

        press(0);
        assertTrue(game.aborted);
        GameBoot.until(() -> GameBoot.top() == levelScreen);
        assertFalse(Game.getInstance().screens.widgets.contains(game));
        clockRuns();
        press(0);
        // UP puts the menu's choice back on the first level for the other test.
        press(Canvas.UP);
        assertTrue(GameBoot.top() instanceof MenuScreen);
    }

    @Test
    public void moveRules() throws Exception {
        // The player at 1,1 has the wall type 10 above, no tile to the left and the grid's edge
        // below.
        final World world = new World("Walls\n0a0\n.00\n\nP 1 1 0\n");
        world.move(0);      // a wall
        world.move(1);      // no tile
        // A refused move still turns the player, so facing is the last direction tried.
        assertEquals(1, world.facing);
        world.move(2);      // off the grid
        assertEquals(-1, world.moveDirection);
        assertEquals(1, world.playerX);
        assertEquals(1, world.playerY);
        world.move(3);
        // The key is ignored while the move right runs, and the player already stands on its
        // target 2,1.
        world.move(0);      // a second key press during the move
        assertEquals(3, world.moveDirection);
        assertEquals(2, world.playerX);
        assertEquals(1, world.playerY);

        // Pushes are blocked by a wall or by another overlay beyond
        final World push = new World("Push\n00a\n000\n000\n\nP 0 0 2\nT 1 0 0 0 0 39 0\nT 0 1 0 0 0 39 0\nT 0 2 0 0 0 39 0\n");
        // Right would push the overlay at 1,0 onto the wall at 2,0; down would push the one at 0,1
        // onto the overlay at 0,2.
        push.move(3);
        push.move(2);
        assertEquals(-1, push.moveDirection);
        assertEquals(0, push.playerX);
        assertEquals(0, push.playerY);
    }
}
