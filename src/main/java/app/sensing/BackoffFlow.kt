/*
 * Builds a flow of null ticks paced by a backoff delay function. createBackoffGenerator checks the
 * base delay, factor and cap before constructing the function, and backoffFlow adds the limitCount
 * check and hands both to a RepeatingEmitter inside flow {}.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

fun backoffFlow(
    initialDelayMillis: Long,
    factor: Double = 2.0,
    maxDelay: Long = Long.MAX_VALUE - 1L,
    limitCount: Long = Long.MAX_VALUE,
): Flow<Nothing?> {
    val delayProvider = createBackoffGenerator(
        initialDelayMillis,
        factor,
        maxDelay,
    )
    // These checks run when backoffFlow is called, not when the flow is collected, and the delay
    // arguments are checked before limitCount.
    require(limitCount >= 0L) { "Invalid limitCount $limitCount" }
    return flow { RepeatingEmitter(limitCount, delayProvider).emitTo(FlowCollector { emit(null) }) }
}

internal fun createBackoffGenerator(
    baseDelayMillis: Long,
    factor: Double,
    maxDelay: Long,
): BackoffDelayFunction {
    require(value = baseDelayMillis > 0L) { "Invalid initialDelayMillis $baseDelayMillis" }
    require(value = factor >= 1.0) { "Invalid factor $factor" }
    require(value = maxDelay > 0L) { "Invalid maxDelay $maxDelay" }
    return BackoffDelayFunction(baseDelayMillis, factor, maxDelay)
}
