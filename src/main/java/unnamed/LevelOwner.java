package unnamed;

/**
 * What holds a level and lets it go when another takes it.
 */

public interface LevelOwner {
    void release();
}
