/*
 * Looks up sine and cosine scaled by 1000 from tables, and draws bounded random integers.
 */
package bowling;

import java.util.Random;

public class MathUtil {
    // Sine and cosine times 1000 for angles 30..150 in steps of 5 degrees.
    static int sinTable[] = {
            500, 573, 642, 707, 766, 819, 866, 906, 939, 965,
            984, 996, 1000, 996, 984, 965, 939, 906, 866, 819,
            766, 707, 642, 573, 500
    };

    static int cosTable[] = {
            866, 819, 766, 707, 642, 573, 500, 422, 342, 258,
            173, 87, 0, -87, -173, -258, -342, -422, -500, -573,
            -642, -707, -766, -819, -866
    };

    static Random random = new Random();

    /**
     * The angle rounds down to its 5-degree entry: sin(47) uses index (47-30)/5 = 3 and gives 707.
     * Angles outside 30..150 give 1000.
     */
    public static int sin(int i) {
        if (i < 30 || i > 150) {
            return 1000;
        } else {
            return sinTable[(i - 30) / 5];
        }
    }

    public static int cos(int i) {
        if (i < 30 || i > 150) {
            return 1000;
        } else {
            return cosTable[(i - 30) / 5];
        }
    }

    /**
     * Returns a value from 1 to i. The argument i must be nonzero, because the modulo divides by
     * it.
     */
    public static int randomUpTo(int i) {
        return Math.abs(random.nextInt()) % i + 1;
    }
}
