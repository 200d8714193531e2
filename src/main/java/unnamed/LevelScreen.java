/*
 * Shows a level's name on a black screen and owns that level: the constructor makes it the level's
 * owner, FIRE puts a new GameScreen for the level on top, and back (action 0) releases it by
 * taking this screen off the ScreenManager.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a level's name; FIRE plays it.
 */

public final class LevelScreen extends Widget implements LevelOwner {
    private final Level level;

    public LevelScreen(Level level) {
        super();
        this.level = level;
        level.setOwner(this);
    }

    public final void paint(Gfx gx) {
        gx.setColor(0);
        gx.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        gx.setColor(0xFFFFFF);
        // Shifting by one halves each size, so on a 240-pixel width the name is centred at x 120.
        gx.drawString(level.name, ScreenSize.width>>1, ScreenSize.height>>1, Graphics.BASELINE|Graphics.HCENTER);
    }

    public final void keyPressed(int action) {
        if(action == Canvas.FIRE) {
            Game.getInstance().screens.show(new GameScreen(level));
        } else if(action == 0) {
            release();
        }
    }

    public final void release() {
        Game.getInstance().screens.remove(this);
    }

    public final boolean isOpaque() {
        return true;
    }
}
