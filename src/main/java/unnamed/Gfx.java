/*
 * Forwards each drawing call unchanged to the wrapped Graphics, so the canvas, the widgets, Tile
 * and the tests all draw through one type; MainCanvas and the tests wrap a fresh Gfx around each
 * Graphics they paint with.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps the Graphics that the widgets draw with.
 */

public final class Gfx {
    private final Graphics g;

    public Gfx(Graphics g) {
        this.g = g;
    }

    /**
     * The clip is replaced rather than narrowed, and ScreenManager resets it to the whole screen
     * before each widget, so a clip set by one widget does not cut the next.
     */
    public final void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawImage(Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    /** Draws a part of an image, untransformed, with its top left at x,y */
    public final void drawRegion(Image img, int srcX, int srcY, int width, int height, int x, int y) {
        g.drawRegion(img, srcX, srcY, width, height, 0, x, y, Graphics.TOP|Graphics.LEFT);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        g.drawString(text, x, y, anchor);
    }
}
