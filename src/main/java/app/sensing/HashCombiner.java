/*
 * Mixes a string's hash with two ints, so "a", 1 and 31 give (97 + 1) * 31 = 3038, and int
 * overflow wraps.
 */
package app.sensing;

public abstract class HashCombiner {

    public static int combineHash(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }
}
