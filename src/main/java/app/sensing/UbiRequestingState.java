/*
 * Single shared StateLabel built with the label UBI_REQUESTING and the value 0.
 */
package app.sensing;

public final class UbiRequestingState extends StateLabel {
    public static final UbiRequestingState INSTANCE = new UbiRequestingState();

    public UbiRequestingState() {
        super("UBI_REQUESTING", 0);
    }
}
