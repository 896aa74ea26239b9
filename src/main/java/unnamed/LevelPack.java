/*
 * Holds the level table as one flat int array of five values per level, and answers its size and
 * single values by index arithmetic alone. The field passed to get must be 0 to 4.
 */
package unnamed;

/**
 * The levels of the pack: where the ball starts and the goal circle it must rest in.
 */
public final class LevelPack {

    /**
     * Per level: start x, start y, goal x, goal y, goal radius, in screen pixels.
     */
    private static final int[] LEVELS = {
        120, 330, 120, 120, 40,
        60, 330, 180, 110, 36,
        180, 330, 60, 110, 34,
        120, 90, 120, 300, 32,
        40, 200, 200, 200, 30,
        200, 80, 50, 320, 28,
        120, 200, 40, 60, 26,
        60, 60, 190, 340, 25,
        190, 200, 120, 60, 24,
        120, 350, 200, 70, 22,
        40, 340, 190, 130, 21,
        200, 340, 40, 60, 20,
    };

    /**
     * The number of levels.
     */
    public final int getLevelCount() {
        // Twelve rows of five values give 12 levels; a table length that is not a multiple of five
        // would drop the partial last row.
        return LEVELS.length / 5;
    }

    /**
     * Value field (0 start x, 1 start y, 2 goal x, 3 goal y, 4 goal radius) of level.
     */
    public final int get(int level, int field) {
        // The index is level * 5 + field: level 2, field 3 (goal y) reads LEVELS[13], which is
        // 110. A field outside 0 to 4 reads a neighbouring level's value instead.
        return LEVELS[level * 5 + field];
    }
}
