/*
 * Singleton state label named UBI_MOVING, with 0 as the second parent argument.
 */
package app.sensing;

public final class MovingUbiState extends StateLabel {
    public static final MovingUbiState INSTANCE = new MovingUbiState();

    public MovingUbiState() {
        super("UBI_MOVING", 0);
    }
}
