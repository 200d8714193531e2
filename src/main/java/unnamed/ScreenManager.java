package unnamed;

import java.util.Vector;

/**
 * The widgets shown on the canvas, bottom to top.
 */

public final class ScreenManager {
    /** The shown widgets; the last one is on top */
    final Vector widgets = new Vector();

    /**
     * Puts a widget on top, moving it there if it is already shown
     */
    public final void show(Widget widget) {
        synchronized(widgets) {
            widgets.removeElement(widget);
            widgets.addElement(widget);
        }
        changed();
    }

    /**
     * Takes a widget off the screen
     */
    public final void remove(Widget widget) {
        widgets.removeElement(widget);
        changed();
    }

    /**
     * Paints the topmost opaque widget and every widget above it
     */
    public final void paint(Gfx gx) {
        final Widget[] shown;
        synchronized(widgets) {
            shown = new Widget[widgets.size()];
            widgets.copyInto(shown);
        }
        int first = shown.length-1;
        while(first > 0 && !shown[first].isOpaque()) {
            first--;
        }
        for(int k=Math.max(first, 0); k<shown.length; k++) {
            gx.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            shown[k].paint(gx);
        }
    }

    /**
     * Hands a key's game action to the top widget
     */
    public final void keyPressed(int action) {
        final Widget top;
        synchronized(widgets) {
            if(widgets.isEmpty()) {
                return;
            }
            top = (Widget)widgets.lastElement();
        }
        top.keyPressed(action);
        changed();
    }

    private static void changed() {
        Game.getInstance().canvas.dirty = true;
    }
}
