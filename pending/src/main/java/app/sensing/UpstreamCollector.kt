/*
 * When invoked with a collector and any failure cause, ignores the cause and forwards every state
 * from the source's observer into that collector.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UpstreamCollector(
    private val source: ModeStateMapper,
) : suspend (FlowCollector<ModeState>, Throwable?) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ModeState>,
        cause: Throwable?
    ) {
        collector.emitAll(source.stateChanger.observe())
    }
}
