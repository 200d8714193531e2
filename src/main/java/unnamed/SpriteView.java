package unnamed;

/**
 * Draws a sprite while its cell is in the visible range.
 */

public final class SpriteView {
    private final Sprite sprite;

    public SpriteView(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void draw(Gfx gx, int leftCol, int topRow, int rightCol, int bottomRow, int leftX, int topY) {
        if(sprite.x >= leftCol && sprite.x < rightCol && sprite.y >= topRow && sprite.y < bottomRow) {
            Tile.draw(gx, sprite.index, 0, leftX+sprite.x*Tile.size, topY+sprite.y*Tile.size);
        }
    }
}
