package unnamed;

/**
 * Something drawn over a tile, lit while the player stands next to it.
 */

public final class Feature {
    /** The tile index drawn */
    public final int index;

    Feature(int index) {
        this.index = index;
    }

    public final void draw(Gfx gx, int px, int py, boolean near, int x, int y, World world) {
        Tile.draw(gx, index, near? 1: 0, px, py);
    }
}
