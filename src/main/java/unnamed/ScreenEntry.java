package unnamed;

/**
 * The ScreenRegistry's record of a screen.
 */

public final class ScreenEntry {
    public final Screen screen;

    ScreenEntry(Screen screen) {
        this.screen = screen;
    }
}
