package app.sensing

/**
 * Why a heartbeat was made; its name is the heartbeat's reason.
 */
enum class TrackingEvent {
    /** The daily heartbeat worker's run. */
    TIMER_DAILY,

    /** The phone was plugged in. */
    POWERED,

    /** The first permission snapshot, and the permission changes since the last one. */
    FIRST_TIME,
    LOCATION_PERMISSION_CHANGED,
    ACTIVITY_PERMISSION_CHANGED,
    BLUETOOTH_PERMISSION_CHANGED,
    PHONE_PERMISSION_CHANGED,
}
