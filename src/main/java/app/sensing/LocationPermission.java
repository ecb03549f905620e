/*
 * Location permission levels: UNKNOWN, DENIED, APPROXIMATE and PRECISE, in that order.
 */
package app.sensing;

public enum LocationPermission {
    UNKNOWN,
    DENIED,
    APPROXIMATE,
    PRECISE,
}
