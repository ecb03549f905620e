package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes through only PlantingState.Planting. Repeated Planting values are each forwarded, not
 * merged.
 */
class PlantingFlow(private val upstream: Flow<PlantingState>) : Flow<PlantingState> {
    override suspend fun collect(collector: FlowCollector<PlantingState>) {
        upstream.collect(StateFilterCollector(collector))
    }

    private class StateFilterCollector(
        private val downstream: FlowCollector<PlantingState>,
    ) : FlowCollector<PlantingState> {
        override suspend fun emit(value: PlantingState) {
            // Every other state is dropped silently.
            if (value == PlantingState.Planting) {
                downstream.emit(value)
            }
        }
    }
}
