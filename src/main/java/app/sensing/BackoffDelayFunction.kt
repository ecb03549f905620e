/*
 * Computes a retry delay that grows geometrically with the attempt number and never exceeds
 * maxDelay.
 */
package app.sensing

import kotlin.math.pow

class BackoffDelayFunction(
    private val initialDelay: Long,
    private val multiplier: Double,
    private val maxDelay: Long
) : (Long) -> Long {
    /**
     * For example, initialDelay 100, multiplier 2.0 and attempt 3 give 100 × 8 = 800, or maxDelay
     * if that is smaller.
     */
    override fun invoke(attempt: Long): Long =
        (initialDelay * multiplier.pow(attempt.toDouble()))
            .toLong()
            .coerceAtMost(maxDelay)
}
