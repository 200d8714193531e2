package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

/**
 * Plays a level: the arrows move the player, and the game ends on back or when every scroll is
 * collected.
 */

public final class GameScreen extends Widget {
    /** Runs the ResetTask once a game ends */
    private static final Timer timer = new Timer();
    /** The level being played */
    final Level level;
    /** Set when the player left the game */
    boolean aborted = false;
    final World world;
    private final MapView map;
    /** Set once the game has ended; keys are ignored after that */
    private boolean ended = false;

    public GameScreen(Level level) {
        super();
        this.level = level;
        world = new World(level.text);
        map = new MapView(ScreenSize.width, ScreenSize.height, world);
    }

    public final void paint(Gfx gx) {
        world.update();
        map.paint(gx);
        for(int k=0; k<world.scrolls.length; k++) {
            if(!world.scrolls[k].collected) {
                return;
            }
        }
        end(1000);
    }

    public final void keyPressed(int action) {
        if(ended) {
            return;
        }
        switch(action) {
        case Canvas.UP:
            world.move(0);
            break;
        case Canvas.LEFT:
            world.move(1);
            break;
        case Canvas.DOWN:
            world.move(2);
            break;
        case Canvas.RIGHT:
            world.move(3);
            break;
        case 0:
            aborted = true;
            end(0);
            break;
        }
    }

    /** Ends the game once: the clock stops and the ResetTask follows after the delay */
    private synchronized void end(long delay) {
        if(!ended) {
            ended = true;
            Clock.pause();
            timer.schedule(new ResetTask(this), delay);
        }
    }

    public final boolean isOpaque() {
        return true;
    }
}
