package unnamed;

/**
 * An emitter; an active and powered one powers its cell.
 */

public final class Emitter {
    public final int x, y;
    public final boolean active, powered;

    Emitter(int[] v) {
        x = v[0];
        y = v[1];
        active = v[2] == 1;
        powered = v[3] == 1;
    }
}
