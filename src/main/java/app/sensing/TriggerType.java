package app.sensing;

/**
 * ordinal() and values() follow this declaration order, so reordering shifts them.
 */
public enum TriggerType {
    USER_ACTIVITY,
    GEOFENCE,
    BLUETOOTH_CONNECT
}
