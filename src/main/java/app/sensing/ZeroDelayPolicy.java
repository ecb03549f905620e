/*
 * Shared instance of a BaseTask subclass that passes zero to the base constructor.
 */
package app.sensing;

public final class ZeroDelayPolicy extends BaseTask {
    public static final ZeroDelayPolicy instance = new ZeroDelayPolicy();

    public ZeroDelayPolicy() {
        super(0);
    }
}
