/*
 * Precondition helpers that throw a NullPointerException or IllegalArgumentException with no
 * message as soon as a check fails; checkNotNull also returns its argument, so it can wrap an
 * assignment.
 */
package app.util;

/**
 * Argument and null checks that throw at once.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
