package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.TelematicsException
import kotlinx.coroutines.delay

/**
 * Retry check for flows: on a [TelematicsException] it waits for the delay that
 * [delayFunction] gives for the attempt and asks for a retry.
 */
internal class ThrottleOnTelematicsError(private val delayFunction: (attempt: Long) -> Long) {

    /**
     * Throttles (delays) the next retry of the flow if a [TelematicsException] occurs.
     * @param error The error that occurred during the flow execution.
     * @param attempt The retry attempt, passed to [delayFunction].
     * @return True if the flow should be retried, false otherwise.
     */
    suspend fun throttle(error: Throwable, attempt: Long): Boolean {
        // Only a TelematicsException asks for a retry; any other error returns false at once,
        // without waiting.
        return if (error is TelematicsException) {
            // The value is in milliseconds; zero or a negative value returns without waiting.
            delay(delayFunction(attempt))
            true
        } else {
            false
        }
    }
}
