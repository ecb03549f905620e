package app.sensing;

/**
 * Each check returns a primitive boolean, so "unknown" cannot be reported as null.
 */
public interface PermissionStatus {
    boolean isAirplaneModeOn();

    boolean isGpsEnabled();

    boolean isNetworkEnabled();

    boolean isLocationEnabled();

    boolean isPassiveEnabled();
}
