/*
 * Folds a long into a running hash. For example, seed 1, value 5 and multiplier 31 give (1 + 5) *
 * 31 = 186.
 */
package app.sensing;

public abstract class HashUtil2 {
    public static int hashCombine(long value, int seed, int multiplier) {
        return (seed + Long.hashCode(value)) * multiplier;
    }
}
