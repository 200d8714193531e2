package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Boots the real game once per JVM in MicroEmulator's headless host, and drives it. */
final class GameBoot {
    static synchronized Game boot() throws InterruptedException {
        if(Game.getInstance() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Game"});
        }
        until(() -> Game.getInstance() != null && Game.getInstance().screens != null
                && !Game.getInstance().screens.widgets.isEmpty());
        return Game.getInstance();
    }

    static Widget top() {
        return (Widget)Game.getInstance().screens.widgets.lastElement();
    }

    /** Paints the shown widgets into an image of the screen's size */
    static Image paint() {
        final Image img = Image.createImage(ScreenSize.width, ScreenSize.height);
        Game.getInstance().screens.paint(new Gfx(img.getGraphics()));
        return img;
    }

    /** Paints until the condition holds, failing after five seconds */
    static void until(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 5000;
        while(!condition.getAsBoolean()) {
            if(System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            if(Game.getInstance() != null && Game.getInstance().screens != null) {
                paint();
            }
        }
    }

    static int rgb(Image img, int x, int y) {
        final int[] pixel = new int[1];
        img.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }
}
