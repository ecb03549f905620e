/*
 * Returns i minus one, and throws NullPointerException when i is zero.
 */
package app.sensing;

public abstract class IndexUtils {

    public static int decrementOrThrow(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }
}
