/*
 * Boots the game and checks that the menu screen is on top and the screen size is positive.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void theHostStartsTheGameWithTheMenuOnTop() throws Exception {
        GameBoot.boot();
        assertTrue(GameBoot.top() instanceof MenuScreen);
        assertTrue(ScreenSize.width > 0 && ScreenSize.height > 0);
    }
}
