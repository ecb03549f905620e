/*
 * Fixed state label named NOLO_STILL with value 0, shared through INSTANCE.
 */
package app.sensing;

public final class NoloStillState extends StateLabel {

    public static final NoloStillState INSTANCE = new NoloStillState();

    public NoloStillState() {
        super("NOLO_STILL", 0);
    }
}
