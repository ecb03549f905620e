package app.sensing;

/**
 * One step of a data-class hashCode: (hash of value + seed) * multiplier, wrapping like int maths.
 */
public final class IntHashUtils {
    private IntHashUtils() {
    }

    public static int combineHash(int value, int seed, int multiplier) {
        return IntHasher.combineHash(value, seed, multiplier);
    }
}
