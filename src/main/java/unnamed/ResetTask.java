package unnamed;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
    private final GameScreen screen;
    
    ResetTask(GameScreen screen) {
        super();
        this.screen = screen;
    }
    
    public final void run() {
        final ScreenManager disp = (ScreenManager)Game.getInstance().screens;
        // The game screen is always removed; the clock is resumed even when aborted.
        disp.remove(screen);
        
        if(!screen.aborted) {
            final ScreenManager actual = Game.getInstance().screens;
            final LevelOwner update;

            // The current owner is released before a fresh LevelScreen takes the level.
            if((update=screen.level.getOwner()) != null) {
                update.release();
            }

            actual.show(new LevelScreen(screen.level));
        }
        
        Clock.resume();
    }
}
