package unnamed;

/**
 * A box with a triangle drawn from its middle to the points x1,y1 and x2,y2.
 */

public final class Box {
    public final int x, y, frame;
    public final boolean active;
    public final int x1, y1, x2, y2;

    Box(int[] v) {
        x = v[0];
        y = v[1];
        frame = v[2];
        active = v[3] == 1;
        x1 = v[4];
        y1 = v[5];
        x2 = v[6];
        y2 = v[7];
    }
}
