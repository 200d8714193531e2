package unnamed;

/**
 * A position on the grid or on the screen.
 */

public final class Point {
    public final int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
