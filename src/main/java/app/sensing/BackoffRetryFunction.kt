/*
 * Retry predicate for a location event flow that, while the retry count is below maxAttempts,
 * waits an exponentially growing, capped delay and returns true, and otherwise returns false at
 * once.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.pow

class BackoffRetryFunction(
    private val maxAttempts: Long,
    private val initialDelayMillis: Long,
    private val backoffFactor: Double,
    private val maxDelayMillis: Long
) : suspend (FlowCollector<LocationDataEvent>, Throwable, Long) -> Boolean {
    override suspend operator fun invoke(flow: FlowCollector<LocationDataEvent>, error: Throwable, currentRetry: Long): Boolean =
        if (currentRetry < maxAttempts) {
            // Example: an initial 1000 ms, a factor of 2.0 and retry 3 give 8000 ms, which is then
            // capped at maxDelayMillis.
            val delayMillis = (initialDelayMillis * (backoffFactor.pow(currentRetry.toDouble()))).toLong()
            kotlinx.coroutines.delay(delayMillis.coerceAtMost(maxDelayMillis))
            true
        } else {
            false
        }
}
