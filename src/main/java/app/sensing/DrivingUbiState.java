/*
 * Singleton state label named UBI_DRIVING, with 0 as the second parent argument.
 */
package app.sensing;

public final class DrivingUbiState extends StateLabel {
    public static final DrivingUbiState INSTANCE = new DrivingUbiState();

    public DrivingUbiState() {
        super("UBI_DRIVING", 0);
    }
}
