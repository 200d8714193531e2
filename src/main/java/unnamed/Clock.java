package unnamed;

/**
 * The game's time in milliseconds. It stands still while paused.
 */

public final class Clock {
    /** The time spent paused, left out of the game time */
    private static long pausedFor = 0;
    /** When the running pause began, or -1 while running */
    private static long pausedAt = -1;

    public static synchronized long now() {
        return (pausedAt != -1? pausedAt: System.currentTimeMillis()) - pausedFor;
    }

    public static synchronized void pause() {
        if(pausedAt == -1) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public static synchronized void resume() {
        if(pausedAt != -1) {
            pausedFor += System.currentTimeMillis() - pausedAt;
            pausedAt = -1;
        }
    }
}
