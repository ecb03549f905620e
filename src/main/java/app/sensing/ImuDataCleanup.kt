package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import javax.inject.Provider
import java.util.concurrent.TimeUnit

class ImuDataCleanup(
    private val cleanupDaos: Provider<Array<DateRangeQuery>>,
    private val timeProvider: TimeSource,
    private val timeInfo: TimestampStore
) : StateReporter {

    /**
     * Null until the first setEnabled call, so that first call always runs, even with false.
     */
    private var tripActive: Boolean? = null
    private var lastState: StateData? = null

    override fun setEnabled(enabled: Boolean) {
        if (tripActive == enabled) {
            return
        }
        timeInfo.apply {
            if (enabled) {
                setLastEnd(timeProvider.currentDay())
            } else {
                // Clearing lastState means the first state after re-enabling is only recorded;
                // every start, end and delete rule needs a previous state.
                lastState = null
                // The last end becomes 0 and the potential start is cleared, so nothing is deleted
                // until a new start is stored.
                setLastEnd(0)
                setLastPotentialStart(null)
            }
        }
        tripActive = enabled
    }

    override suspend fun reportState(data: StateData) {
        if (tripActive != true) {
            return
        }

        val lastStateName = lastState?.stateName
        val stateName = data.stateName

        // set start of driving's timestamp if new driving has started
        if (lastState != null && stateName == "UBI_WARMUP" ||
            lastStateName == "UBI_MOVING" && lastState != null && stateName == "UBI_DRIVING" ||
            lastStateName == "UBI_GEOFENCING" && lastState != null && stateName == "UBI_DRIVING" ||
            lastState != null && stateName == "NOLO_DRIVING" && lastStateName != "NOLO_COOLDOWN") {
            // The stored start, less 10 minutes, later becomes the upper bound of the deleted range.
            timeInfo.setLastPotentialStart(data.timestamp)
        }

        // set end of driving's timestamp if a driving has ended
        if (lastStateName == "UBI_COOLDOWN" && !(lastState != null && stateName == "UBI_DRIVING") ||
            lastStateName == "NOLO_COOLDOWN" && !(lastState != null && stateName == "NOLO_DRIVING")) {
            // Leaving a cooldown for anything but driving closes the drive.
            timeInfo.setLastEnd(data.timestamp)
        }

        when {
            // Deletion runs on entering these states, not on repeats from cooldown.
            lastState != null && stateName == "UBI_DRIVING" && lastStateName != "UBI_COOLDOWN" ||
            lastState != null && stateName == "NOLO_DRIVING" && lastStateName != "NOLO_COOLDOWN" ||
            lastState != null && stateName == "UBI_REQUESTING" && lastStateName != "UBI_COOLDOWN" ||
            lastState != null && stateName == "UBI_GEOFENCING" && lastStateName == "UBI_MOVING" ||
            lastState != null && stateName == "NOLO_STILL" && lastStateName != "NOLO_COOLDOWN" -> deleteStaleImuData()
        }
        // Updated last so every check above compares against the previous state.
        lastState = data
    }

    private suspend fun deleteStaleImuData() {
        val lastPotentialStart = timeInfo.getLastPotentialStart()
        val oldestTimeToDelete = timeInfo.getLastEnd()
        if (lastPotentialStart == null) return
        // Keeps 10 minutes before the potential start. For example, a start of 1,000,000 ms gives
        // 400,000 ms, and nothing is deleted if the last end is at or after that.
        val lastStartBuffered = lastPotentialStart - RETENTION_MILLIS
        if (lastStartBuffered <= oldestTimeToDelete) return
        Logger.logVerbose(this::class.java.simpleName,
            "Deleting IMU data since last trip older than potential start buffer", hashMapOf(
                "oldest_time_to_delete" to oldestTimeToDelete.toString(),
                "last_potential_start_buffered" to lastStartBuffered.toString()
            )
        )
        // Both bounds are converted with uptimeAt before each DAO is queried.
        val oldestTimeToKeepUptime = timeProvider.uptimeAt(oldestTimeToDelete)
        val lastStartBufferedUptime = timeProvider.uptimeAt(lastStartBuffered)
        cleanupDaos.get().forEach { dao ->
            dao.queryRange(oldestTimeToKeepUptime, lastStartBufferedUptime)
        }
    }

    private companion object {

        private const val UNUSED_ZERO = 0

        private val RETENTION_MILLIS = TimeUnit.MINUTES.toMillis(10)
    }
}
