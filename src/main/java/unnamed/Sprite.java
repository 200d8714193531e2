package unnamed;

/**
 * A thing in the world drawn with a tile index.
 */

public final class Sprite {
    public final int x, y, index;

    Sprite(int[] v) {
        x = v[0];
        y = v[1];
        index = v[2];
    }
}
