package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas the screens are drawn on. A thread repaints it while it is dirty.
 */

public final class MainCanvas extends Canvas implements Runnable {
    /** Set when the canvas needs to be painted again */
    public volatile boolean dirty = true;

    MainCanvas() {
        super();
        setFullScreenMode(true);
        ScreenSize.width = getWidth();
        ScreenSize.height = getHeight();
        new Thread(this).start();
    }

    public final void run() {
        while(true) {
            if(dirty) {
                dirty = false;
                repaint();
                serviceRepaints();
            }
            try {
                Thread.sleep(20);
            } catch(final InterruptedException e) {
                return;
            }
        }
    }

    protected final void sizeChanged(int w, int h) {
        ScreenSize.width = w;
        ScreenSize.height = h;
        dirty = true;
    }

    protected final void paint(Graphics g) {
        Game.getInstance().screens.paint(new Gfx(g));
    }

    protected final void keyPressed(int keyCode) {
        Game.getInstance().screens.keyPressed(getGameAction(keyCode));
    }
}
