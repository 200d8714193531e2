package unnamed;

import java.util.Vector;

/**
 * Gives each screen that is pushed an id and keeps its entry.
 */

public final class ScreenRegistry {
    /** Instance */
    private static ScreenRegistry instance = null;
    /** The entries; an id is the index of its entry */
    private final Vector entries = new Vector();

    public static synchronized ScreenRegistry getInstance() {
        if(instance == null) {
            instance = new ScreenRegistry();
        }

        return instance;
    }

    /**
     * Returns the id of a screen, registering it the first time
     */
    public synchronized int getId(Screen scr) {
        for(int k=0; k<entries.size(); k++) {
            if(((ScreenEntry)entries.elementAt(k)).screen == scr) {
                return k;
            }
        }
        entries.addElement(new ScreenEntry(scr));
        return entries.size()-1;
    }

    public synchronized ScreenEntry getEntry(int id) {
        return (ScreenEntry)entries.elementAt(id);
    }

    /**
     * The last screen has left the stack, so the game ends
     */
    public void onStackEmpty() {
        Game.getInstance().exit();
    }
}
