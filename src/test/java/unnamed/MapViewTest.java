package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MapViewTest {
    /** The placeholder colour of frame of index in the tiles */
    private static int tile(int index, int frame) throws Exception {
        return GameBoot.rgb(Image.createImage("/res/tiles.png"), frame*Tile.size, index*Tile.size);
    }

    /** Paints a screen-sized map of the world and reads the middle of cell x,y */
    private static int[] paintAt(World world, int[][] cells) {
        final MapView map = new MapView(ScreenSize.width, ScreenSize.height, world);
        final Image img = Image.createImage(ScreenSize.width, ScreenSize.height);
        map.paint(new Gfx(img.getGraphics()));
        final int originX = (ScreenSize.width-Tile.size)>>1, originY = (ScreenSize.height-Tile.size)>>1;
        final int[] found = new int[cells.length];
        for(int k=0; k<cells.length; k++) {
            found[k] = GameBoot.rgb(img, originX + (cells[k][0]-world.playerX)*Tile.size + 8,
                    originY + (cells[k][1]-world.playerY)*Tile.size + 8);
        }
        return found;
    }

    @Test
    public void theMapShowsThePlayerAtTheOriginAndTheLevelAroundIt() throws Exception {
        GameBoot.boot();
        final Level level = (Level)((MenuScreen)GameBoot.top()).levels.elementAt(0);
        final int[] found = paintAt(new World(level.text), new int[][] {{1, 1}, {0, 1}, {1, 2}, {2, 1}, {2, 2}, {5, 1}});
        assertEquals(0xF0F0F0, found[0]);       // the player
        assertEquals(tile(10, 0), found[1]);    // a wall
        assertEquals(tile(0, 0), found[2]);     // the floor
        assertEquals(tile(45, 0), found[3]);    // an unexplored scroll next to the player
        assertEquals(tile(39, 0), found[4]);    // an overlay
        assertEquals(tile(38, 0), found[5]);    // a feature
    }

    @Test
    public void tileChoice() throws Exception {
        GameBoot.boot();
        final World world = new World("Choice\n0000a\na0a00\n00000\n\nP 4 2 0\n"
                + "E 0 0 1 1\nE 1 0 1 0\nE 2 0 0 0\nE 1 1 1 1\nE 3 1 1 1\nT 0 0 1 0 3 0 0\nT 3 0 0 1 0 0 0\n"
                + "T 1 1 0 0 5 0 0\nT 3 1 0 0 5 0 0\nX 4 0\nW 0 0 0 0\n");
        final int[] found = paintAt(world, new int[][] {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {1, 1}, {3, 1}});
        assertEquals(tile(3, 1), found[0]);     // powered: 1, plus 2 for energy 3, in the tile's frame
        assertEquals(tile(3, 0), found[1]);     // an active emitter
        assertEquals(tile(2, 0), found[2]);     // an inactive emitter
        assertEquals(tile(5, 0), found[3]);     // a hidden tile
        assertEquals(tile(50, 3), found[4]);    // powered to index 4, walls left and right: the opposite pair underlay only
        assertEquals(tile(48, 1), found[5]);    // powered to index 4, one wall on the left
    }
}
