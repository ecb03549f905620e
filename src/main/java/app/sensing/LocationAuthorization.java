package app.sensing;

/**
 * Constants follow declaration order for ordinal() and values().
 */
public enum LocationAuthorization {
    LOCATION_PERMISSION_DENIED,
    LOCATION_AUTHORIZED_ALWAYS,
    LOCATION_AUTHORIZED_WHEN_IN_USE,
    LOCATION_DISABLED_FOR_SYSTEM
}
