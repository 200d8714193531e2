package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen: lists the levels by name and opens the chosen one.
 */

public final class MenuScreen extends Widget implements Screen {
    /** The levels found, in file order */
    final Vector levels = new Vector();
    /** The index of the chosen level */
    private int choice = 0;

    /**
     * Loads /res/level1.txt, /res/level2.txt, ... until one is missing
     */
    public final void onInit() {
        try {
            InputStream in;
            while((in = getClass().getResourceAsStream("/res/level" + (levels.size()+1) + ".txt")) != null) {
                final ByteArrayOutputStream text = new ByteArrayOutputStream();
                final byte[] buffer = new byte[512];
                for(int read; (read = in.read(buffer)) > 0;) {
                    text.write(buffer, 0, read);
                }
                in.close();
                levels.addElement(new Level(new String(text.toByteArray(), "UTF-8")));
            }
        } catch(final IOException e) {
            Errors.report(e);
        }
    }

    public final void onShow() {
    }

    public final void onHide() {
        Game.getInstance().screens.remove(this);
    }

    public final Widget getDisplayable() {
        return this;
    }

    public final void paint(Gfx gx) {
        gx.setColor(0);
        gx.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        for(int k=0; k<levels.size(); k++) {
            gx.setColor(k == choice? 0xFFFF00: 0xFFFFFF);
            gx.drawString(((Level)levels.elementAt(k)).name, ScreenSize.width>>1, 20+k*20, Graphics.TOP|Graphics.HCENTER);
        }
    }

    public final void keyPressed(int action) {
        if(action == Canvas.UP && choice > 0) {
            choice--;
        } else if(action == Canvas.DOWN && choice < levels.size()-1) {
            choice++;
        } else if(action == Canvas.FIRE && levels.size() > 0) {
            Game.getInstance().screens.show(new LevelScreen((Level)levels.elementAt(choice)));
        } else if(action == 0) {
            // Back: the menu is the last screen, so the empty stack ends the game
            ScreenStack.getInstance().pop();
        }
    }

    public final boolean isOpaque() {
        return true;
    }
}
