/*
 * Shared default background state, built by passing 0 to the Base constructor.
 */
package app.sensing;

public final class BgDefaultState extends Base {

    public static final BgDefaultState INSTANCE = new BgDefaultState();

    public BgDefaultState() {
        super(0);
    }
}
