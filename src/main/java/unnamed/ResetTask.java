/*
 * Timer job that removes a game screen; if it was not aborted, it releases any level owner and
 * shows a new LevelScreen for that level, then always resumes the clock.
 */
package unnamed;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
    private final GameScreen screen;
    
    ResetTask(GameScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        final ScreenManager disp = Game.getInstance().screens;
        disp.remove(screen);
        
        if(!screen.aborted) {
            final LevelOwner owner;

            if((owner=screen.level.getOwner()) != null) {
                owner.release();
            }

            disp.show(new LevelScreen(screen.level));
        }
        
        Clock.resume();
    }
}
