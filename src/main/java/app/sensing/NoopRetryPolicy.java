/*
 * Shared instance of a Base subclass that passes zero to the base constructor.
 */
package app.sensing;

public final class NoopRetryPolicy extends Base {
    public static final NoopRetryPolicy instance = new NoopRetryPolicy();

    public NoopRetryPolicy() {
        super(0);
    }
}
