package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Makes the images that are not loaded from files.
 */

public final class Images {
    /** A plain black image */
    public static Image createBlank(int width, int height) {
        final Image img = Image.createImage(width, height);
        final Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        return img;
    }

    /** A half-opaque copy of the image */
    public static Image makeTranslucent(Image img) {
        final int width = img.getWidth();
        final int height = img.getHeight();
        final int[] rgb = new int[width*height];
        img.getRGB(rgb, 0, width, 0, 0, width, height);
        for(int k=0; k<rgb.length; k++) {
            rgb[k] = (rgb[k] & 0xFFFFFF) | 0x80000000;
        }
        return Image.createRGBImage(rgb, width, height, true);
    }
}
