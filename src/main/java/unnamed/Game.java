package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. Holds the display, the canvas and the widgets shown on it.
 */

public final class Game extends MIDlet {
    /** Instance */
    private static Game instance = null;
    /** The display of this MIDlet */
    public Display display;
    /** The canvas everything is drawn on */
    public MainCanvas canvas;
    /** The widgets shown on the canvas */
    public ScreenManager screens;

    public Game() {
        super();
        instance = this;
    }

    /**
     * Returns the running game
     * @return The current Game instance
     */
    public static Game getInstance() {
        return instance;
    }

    protected final void startApp() {
        // Only the first start builds the screens; a resume keeps them.
        if(display == null) {
            display = Display.getDisplay(this);
            screens = new ScreenManager();
            canvas = new MainCanvas();
            display.setCurrent(canvas);
            ScreenStack.reset();
            ScreenStack.push(new MenuScreen());
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Ends the MIDlet
     */
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
