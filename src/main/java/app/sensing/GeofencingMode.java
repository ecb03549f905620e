/*
 * Shared StateLabel instance that passes UBI_GEOFENCING and 0 to its superclass.
 */
package app.sensing;

public final class GeofencingMode extends StateLabel {
    public static final GeofencingMode INSTANCE = new GeofencingMode();

    public GeofencingMode() {
        super("UBI_GEOFENCING", 0);
    }
}
