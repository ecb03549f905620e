/*
 * Wraps a ConfiguredState flow and forwards every state except those whose transition reason is
 * the exact string "Initial State", preserving order.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops states whose transition reason is the initial state.
 */
class NonInitialStateFlow constructor(
    private val upstream: Flow<ConfiguredState>
) : Flow<ConfiguredState> {

    override suspend fun collect(collector: FlowCollector<ConfiguredState>) {
        upstream.collect(NonInitialStateCollector(collector))
    }

    class NonInitialStateCollector constructor(
        private val downstream: FlowCollector<ConfiguredState>
    ) : FlowCollector<ConfiguredState> {
        override suspend fun emit(value: ConfiguredState) {
            // Exact, case-sensitive match: a reason such as "initial state" still passes through.
            if (value.stateConfigParams.stateTransition.transitionReason != "Initial State") {
                downstream.emit(value)
            }
        }
    }
}
