package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a stack of screen instances. The top one is the one that is currently displayed.
 */

public final class ScreenStack {
    /** The stack itself */
    private static Vector stack = null;
    /** Used to work out when to initialise a screen */
    private static Hashtable counts = null;
    /** Instance */
    private static ScreenStack instance = null;
    /** The base of the screen stack */
    private int minDepth = -1;

    /**
     * Returns the instance of this class
     * @return The current ScreenStack instance
     */
    public static ScreenStack getInstance() {
        // TODO It's not thread-safe to do instance creation like this
        if(instance == null) {
            instance = new ScreenStack();
        }

        return instance;
    }

    /**
     * Creates a new ScreenStack
     */
    private ScreenStack() {
        stack = new Vector();
        counts = new Hashtable();
    }

    /**
     * Pops the current screen off the stack and moves back
     */
    public final void pop() {
        // Calling this on an empty stack throws from elementAt.
        final Screen scr = ((ScreenEntry)stack.elementAt(stack.size()-1)).screen;
        // Entries are reference-counted per screen, so onHide runs only when the last copy leaves
        // the stack.
        if(counts.get(scr) == null || ((Integer)counts.get(scr)).intValue() == 1) {
            counts.remove(scr);
            scr.onHide();
        } else {
            counts.put(scr, new Integer(((Integer)counts.get(scr)).intValue()-1));
        }
        stack.removeElementAt(stack.size()-1);
        if(stack.size() == 0) {
            ScreenRegistry.getInstance().onStackEmpty();
        }

        // The base is dropped once the stack shrinks below it.
        if(stack.size() < minDepth) {
            minDepth = -1;
        }
    }

    /**
     * Causes the topmost screen in the stack to be shown
     */
    public static void showTop() {
        final ScreenManager disp = Game.getInstance().screens;
        if(stack.size() > 0) {
            final ScreenEntry top = (ScreenEntry)stack.elementAt(stack.size()-1);
            disp.show(top.screen.getDisplayable());

            try {
                top.screen.onShow();
            } catch(final Exception e) {
                // A failing onShow is reported, and the screen stays displayed.
                Errors.report(e);
            }
        }
    }

    /**
     * Pushes a new screen onto the top of the stack.
     * It should be shown automatically after this.
     *
     * @param scr The screen to push onto the stack
     */
    public static void push(Screen scr) {
        final int id = ScreenRegistry.getInstance().getId(scr);

        // Creates the stack and counts if they do not exist yet.
        getInstance();
        final ScreenEntry wrapper = ScreenRegistry.getInstance().getEntry(id);
        stack.addElement(wrapper);
        // With no base set, the lowermost screen becomes the base.
        if(!instance.hasBase()) {
            instance.minDepth = stack.size();
        }

        // Initialise the screen the first time it enters the stack
        final Screen screen = wrapper.screen;
        if(!counts.containsKey(screen)) {
            try {
                // A failing onInit is reported, and the screen is still counted as initialised.
                screen.onInit();
            } catch(final Exception e) {
                Errors.report(e);
            }
            counts.put(screen, new Integer(1));
        } else {
            counts.put(screen,new Integer(((Integer)counts.get(screen)).intValue()+1));
        }

        showTop();
    }

    /**
     * Checks if there is a base for this stack. The base is the
     * lowermost screen in the stack.
     */
    public final boolean hasBase() {
        return minDepth >= 0;
    }

    /**
     * Removes the screens above the base and shows the topmost
     * remaining one again.
     */
    public final void popToBase() {
        // Pops until the stack size equals minDepth.
        while(stack.size() > minDepth) {
            pop();
        }

        showTop();
    }

    public static void reset() {
        // Screens left on the stack get no onHide; the next getInstance starts empty.
        stack = null;
        counts = null;
        instance = null;
    }
}
