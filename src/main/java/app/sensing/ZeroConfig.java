/*
 * Singleton Base subtype built by passing 0 to the parent constructor.
 */
package app.sensing;

public final class ZeroConfig extends Base {
    public static final ZeroConfig INSTANCE = new ZeroConfig();

    public ZeroConfig() {
        super(0);
    }
}
