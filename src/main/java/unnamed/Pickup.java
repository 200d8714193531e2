package unnamed;

/**
 * A pickup to collect.
 */

public final class Pickup {
    public final int x, y;
    public boolean collected = false;

    Pickup(int[] v) {
        x = v[0];
        y = v[1];
    }
}
