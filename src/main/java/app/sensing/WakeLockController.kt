/*
 * Ties a partial wake lock to the wakeful flag of states observed from a LocationSource. acquire
 * suspends while collecting those states, taking the lock for a wakeful state and releasing it
 * otherwise. When collection ends, fails or is cancelled, the lock is released, and failures other
 * than cancellation are logged as warnings.
 */
package app.sensing

import android.os.PowerManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class WakeLockController(
    private val recordingManager: LocationSource,
    powerManager: PowerManager,
) : WakeLockHandle {
    private val wakeLock = powerManager.newWakeLock(
        PowerManager.PARTIAL_WAKE_LOCK,
        WakeLockController::class.java.simpleName,
    )

    private fun checkForWakeFulState(state: ConfiguredState) {
        if (state.wakeful) {
            try {
                // Checking isHeld keeps repeated wakeful states from re-acquiring, so the timeout
                // runs from the first acquisition: 1000*60*60*8 = 28,800,000 ms.
                if (!wakeLock.isHeld) {
                    wakeLock.acquire(1000L * 60 * 60 * 8) // will be released at most 8 hours later
                }
            } catch (t: Throwable) {
                LogHelper.logWithSimpleName(
                    WakeLockController::class.java,
                    "this::class.java.simpleName",
                    Logger,
                    "Failure acquiring wakelock",
                    mapOf<String, Any>(),
                    t,
                )
            }
        } else {
            releaseWakeLock()
        }
    }

    override suspend fun acquire() {
        try {
            recordingManager.observeStates().onEach { checkForWakeFulState(it) }.collect()
        } catch (e: Throwable) {
            // Coroutine cancellation on the JVM uses this same exception type, so normal
            // cancellation is not logged.
            if (e !is CancellationException) {
                Logger.logWarning(
                    javaClass.simpleName,
                    "Wakelock controller failure",
                    mapOf(),
                    e,
                )
            }
        } finally {
            // Runs on completion, error or cancellation, so the lock is released however acquire
            // exits.
            releaseWakeLock()
        }
    }

    /**
     * Does nothing when the lock is not held; release errors are logged and not rethrown.
     */
    fun releaseWakeLock() {
        try {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        } catch (t: Throwable) {
            LogHelper.logWithSimpleName(
                WakeLockController::class.java,
                "this::class.java.simpleName",
                Logger,
                "Failure releasing wakelock",
                mapOf<String, Any>(),
                t,
            )
        }
    }
}
