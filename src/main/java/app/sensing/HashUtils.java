/*
 * Folds a float's hash into a running hash as (Float.hashCode(f) + i) * i2.
 */
package app.sensing;

public abstract class HashUtils {

    public static int combineHash(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }
}
