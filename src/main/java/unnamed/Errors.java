package unnamed;

/**
 * Reports errors that the game goes on after.
 */

public final class Errors {
    public static void report(Exception e) {
        e.printStackTrace();
    }
}
