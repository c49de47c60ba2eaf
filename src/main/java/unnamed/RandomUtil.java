/*
 * One random number source for the game's picks.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {

    private static Random random = new Random();

    private RandomUtil() {
    }

    /** Gives a random int from 0 to n - 1. */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
