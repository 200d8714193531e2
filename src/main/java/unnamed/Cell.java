package unnamed;

/**
 * An effect drawn in the cell next to x,y in its direction.
 */

public final class Cell {
    public final int x, y, direction;
    public final boolean hidden, expired;

    Cell(int[] v) {
        x = v[0];
        y = v[1];
        direction = v[2];
        hidden = v[3] == 1;
        expired = v[4] == 1;
    }
}
