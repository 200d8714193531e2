package unnamed;

/**
 * Something drawn on the canvas by the ScreenManager.
 */

public abstract class Widget {
    private int x, y, height;
    protected int width;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public abstract void paint(Gfx gx);

    /**
     * Takes a key's game action while this widget is on top
     */
    public void keyPressed(int action) {
    }

    /**
     * An opaque widget hides everything below it
     */
    public boolean isOpaque() {
        return false;
    }
}
