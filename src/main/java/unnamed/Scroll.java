package unnamed;

/**
 * A scroll to collect; every scroll collected completes the level.
 */

public final class Scroll {
    public final int x, y, index;
    public final boolean secret;
    public boolean collected = false;

    Scroll(int[] v) {
        x = v[0];
        y = v[1];
        index = v[2];
        secret = v[3] == 1;
    }
}
