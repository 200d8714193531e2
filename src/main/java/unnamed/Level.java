package unnamed;

/**
 * A level file: its name, its text and the screen that owns it.
 */

public final class Level {
    /** The first line of the file */
    public final String name;
    /** The whole file */
    public final String text;
    private LevelOwner owner = null;

    Level(String text) {
        this.text = text;
        final int end = text.indexOf('\n');
        name = (end < 0? text: text.substring(0, end)).trim();
    }

    public synchronized LevelOwner getOwner() {
        return owner;
    }

    public synchronized void setOwner(LevelOwner owner) {
        this.owner = owner;
    }
}
