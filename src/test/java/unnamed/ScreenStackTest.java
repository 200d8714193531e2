/*
 * JUnit tests that boot the game, check that the menu lists its two levels, and exercise the
 * screen stack's lifecycle rules through a screen that counts its own calls. Each test calls
 * GameBoot.boot() first, so the menu screen is the base and top of the stack before any push.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ScreenStackTest {
    /** A screen that counts its calls */
    static class CountingScreen extends Widget implements Screen {
        /**
         * Per-instance counters, compared by the tests against the expected number of lifecycle
         * calls.
         */
        int inits, shows, hides;
        boolean failInit;

        public void onInit() {
            inits++;
            // The call is counted before the throw, so a failing init still shows up as one init.
            if(failInit) {
                throw new IllegalStateException("init failed");
            }
        }

        public void onShow() {
            shows++;
        }

        public void onHide() {
            hides++;
            // Besides counting, each hide takes this screen out of Game.getInstance().screens.
            Game.getInstance().screens.remove(this);
        }

        public Widget getDisplayable() {
            return this;
        }

        public void paint(Gfx gx) {
        }
    }

    @Test
    public void theMenuListsBothLevels() throws Exception {
        GameBoot.boot();
        final MenuScreen menu = (MenuScreen)GameBoot.top();
        // Boot is expected to load exactly two levels, in the order checked below.
        assertEquals(2, menu.levels.size());
        assertEquals("The Courtyard", ((Level)menu.levels.elementAt(0)).name);
        assertEquals("The Vault", ((Level)menu.levels.elementAt(1)).name);
    }

    @Test
    public void stackRules() throws Exception {
        GameBoot.boot();
        final Widget menu = GameBoot.top();
        final ScreenStack stack = ScreenStack.getInstance();
        assertTrue(stack.hasBase());

        // Pushed twice: initialised once, hidden only when its last copy leaves
        final CountingScreen twice = new CountingScreen();
        ScreenStack.push(twice);
        ScreenStack.push(twice);
        assertEquals(1, twice.inits);
        // This pop removes one of the two copies, so no hide happens yet.
        stack.pop();
        assertEquals(0, twice.hides);
        stack.pop();
        assertEquals(1, twice.hides);

        // popToBase leaves the base and shows it again
        final CountingScreen above = new CountingScreen();
        ScreenStack.push(above);
        ScreenStack.push(new CountingScreen());
        // Both screens above the menu leave here; "above" gets exactly one hide and the menu is on
        // top again.
        stack.popToBase();
        assertEquals(1, above.hides);
        assertSame(menu, GameBoot.top());
        assertTrue(stack.hasBase());

        // A failing onInit is reported and the push goes on
        final CountingScreen failing = new CountingScreen();
        failing.failInit = true;
        // System.err is captured to check the failure report, and the finally block restores it
        // even if push throws.
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            ScreenStack.push(failing);
        } finally {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("init failed"));
        // The push still completes after the exception: the failing screen is on top and was shown
        // once.
        assertSame(failing, GameBoot.top());
        assertEquals(1, failing.shows);
        stack.popToBase();
        assertSame(menu, GameBoot.top());
    }
}
