/*
 * Single-method contract that supplies a LocationPermission.
 */
package app.sensing;

public interface LocationPermissionSource {

    LocationPermission getLocationPermission();
}
