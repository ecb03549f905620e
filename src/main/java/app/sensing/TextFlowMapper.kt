package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TextFlowMapper(
    private val upstream: Flow<GeofenceStatus>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits each status's stateName in upstream order; repeated statuses emit repeated names.
        upstream.collect { value -> collector.emit(value.stateName) }
    }
}
