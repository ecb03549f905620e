/*
 * Forwards source states to a collector, passing the first at once and then at most one per time
 * window.
 */
package app.sensing

import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.take

class TimeoutFlowCoroutine(
    private val windowMillis: Long,
    private val sourceFlow: Flow<SensingState>
) {
    suspend operator fun invoke(currentFlow: FlowCollector<SensingState>) {
        coroutineScope {
            // One channel feeds both collections below, so each value is received exactly once and
            // the sampled stage never sees the first value again.
            val allThree = produce {
                sourceFlow.collect {
                    send(it)
                }
            }.receiveAsFlow()
            // The first value passes at once, later ones are sampled once per window
            allThree.take(1).collect { currentFlow.emit(it) }
            // Emits only the latest value at each window tick; with a 1000 ms window, states at
            // 100, 300 and 700 ms produce just the 700 ms state.
            allThree.sample(windowMillis).collect { currentFlow.emit(it) }
        }
    }
}
