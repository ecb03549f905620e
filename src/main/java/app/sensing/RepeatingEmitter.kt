/*
 * Emits Unit count times, waiting before each emission for the delay that transform returns for
 * that zero-based index; a count of zero or less emits nothing.
 */
package app.sensing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class RepeatingEmitter(
    private val count: Long,
    private val transform: (Long) -> Long,
) {
    suspend fun emitTo(collector: FlowCollector<Unit>) {
        for (index in 0L until count) {
            val delayTime = transform(index)
            delay(delayTime)
            collector.emit(Unit)
        }
    }
}
