package app.sensing

/**
 * Starts the foreground service only when it is safe to: the process is in foreground or runs a
 * foreground service, or the power checker reports state 1. Otherwise the start is left to the
 * instant activity transition and the instant geofence.
 */
class ForegroundServiceGuard(
    private val buildMaster: BuildMaster,
    private val appImportanceInfo: ProcessImportanceFactory,
    private val powerChecker: BatteryStateChecker,
    private val instantActivityTransition: InstantActivityTransition,
    private val instantGeofence: InstantGeofence,
    private val unsafeServiceManager: IEnabledStateUpdater
) :
    IEnabledStateUpdater {
    override fun start() {
        LogUtils.log(this::class.java, "this::class.java.simpleName", LogLevel.TRACE, "Safe stop foreground", emptyMap(), null)
        unsafeServiceManager.start()
        stop()
    }

    /**
     * Stopping reverses that path: instant activity transition stops and instant geofence starts
     * again.
     */
    override fun stop() {
        LogUtils.log(this::class.java, "this::class.java.simpleName", LogLevel.TRACE, "Safe cancel pending foreground start", emptyMap(), null)
        unsafeServiceManager.stop()
        instantActivityTransition.stop()
        instantGeofence.start()
    }

    override fun setEnabled(immediate: Boolean) {
        // Before S a start always counts as safe; from S it needs foreground or foreground-service
        // importance, or battery state 1.
        val safeToStart = if (buildMaster.isSOrLater()) {
            val processImportance = appImportanceInfo.create()
            processImportance.let {
                arrayOf(
                    ProcessImportance.FOREGROUND,
                    ProcessImportance.FOREGROUND_SERVICE
                ).contains(it) || powerChecker.batteryState() == 1
            }
        } else {
            true
        }
        LogUtils.log(this::class.java,"this::class.java.simpleName",LogLevel.TRACE,"Safe start foreground",mapOf("immediate" to immediate.toString(), "safeToStart" to safeToStart.toString()),null)
        when {
            // An immediate request skips the safety check.
            immediate or safeToStart -> {
                unsafeServiceManager.setEnabled(false)
            }
            else -> {
                // When a start is not allowed, instant activity transition is started and instant
                // geofence is stopped.
                instantActivityTransition.start()
                instantGeofence.stop()
            }
        }
    }
}
