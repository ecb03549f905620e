/*
 * Shared instance of a BaseSizedConfiguration subclass that passes zero to the base constructor.
 */
package app.sensing;

public final class FixedIntervalPolicy extends BaseSizedConfiguration {
    public static final FixedIntervalPolicy instance = new FixedIntervalPolicy();

    public FixedIntervalPolicy() {
        super(0);
    }
}
