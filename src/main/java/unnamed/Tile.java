package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One cell of the world's grid.
 */

public final class Tile {
    /** The width and height of a cell in pixels */
    public static final int size = 16;
    /** Row i holds the frames of index i, side by side */
    private static Image tiles;

    static {
        try {
            tiles = Image.createImage("/res/tiles.png");
        } catch(final IOException ex) {
            throw new IllegalStateException("Couldn't find the tiles.");
        }
    }

    public int type;
    public int frame;
    public boolean hidden;
    public int energy;
    /** The index of the pushable thing on this tile, 0 for none */
    public int overlay;
    public Feature feature;
    boolean explored = false;

    Tile(int type) {
        this.type = type;
    }

    public final boolean isExplored() {
        return explored;
    }

    /** Draws cell frame of row index of the tiles, leaving the clip as it is */
    public static void draw(Gfx gx, int index, int frame, int x, int y) {
        gx.drawRegion(tiles, frame*size, index*size, size, size, x, y);
    }
}
