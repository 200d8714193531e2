package unnamed;

/**
 * The size of the canvas in pixels.
 */

public final class ScreenSize {
    public static int width;
    public static int height;
}
