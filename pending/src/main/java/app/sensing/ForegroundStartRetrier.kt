package app.sensing

import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider

/** Retry logic for starting foreground service. */
class ForegroundStartRetrier(
        private val managerProvider: Provider<ForegroundServiceManager>
) : ForegroundStartRetry {

    private val attemptCounter = AtomicInteger()

    /** Reset retry count. */
    override fun resetAttempts() {
        attemptCounter.set(0)
    }

    /**
     * Retry 3 times if the foreground service failed to start. Each failure is logged
     * together with its attempt number.
     */
    override fun onStartFailed() {
        // getAndIncrement returns the value before incrementing, so the first failure logs attempt
        // 0.
        val attempt = attemptCounter.getAndIncrement()
        // Attempts 0, 1 and 2 take this branch; later failures only log, until resetAttempts sets
        // the count back to 0.
        if (attempt < 3) {
            val manager = managerProvider.get()
            val mapOfStrings = mapOf("attempts" to attempt.toString())
            Logger.logError(this::class.java.simpleName,
                    "Failed to start foreground service, will retry.",
                    mapOfStrings,
                    null)
            manager.setEnabled(false)
        } else {
            val mapOfStrings = mapOf("attempts" to attempt.toString())
            Logger.logError(this::class.java.simpleName,
                    "Failed to start foreground service at final attempt.",
                    mapOfStrings,
                    null)
        }
    }
}
