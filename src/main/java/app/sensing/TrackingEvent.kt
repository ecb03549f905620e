package app.sensing

/**
 * Why a heartbeat was made; its name is the heartbeat's reason.
 */
enum class TrackingEvent {
    /** The daily heartbeat worker's run. */
    TIMER_DAILY,

    /** The phone was plugged in. */
    POWERED,
}
