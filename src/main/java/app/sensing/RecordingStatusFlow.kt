package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether the engine drives in each state it records in. */
class RecordingStatusFlow(private val upstream: Flow<ConfiguredState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(it.driving) }
    }
}
