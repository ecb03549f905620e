/*
 * Maps each element of the wrapped flow to its stateName by wrapping the downstream collector; any
 * element that is not a ConfiguredState fails the cast and ends collection with an exception.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnwrappingFlow(private val flow: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(TransitionToStateNameUnwrappingCollector(collector))

    class TransitionToStateNameUnwrappingCollector(
        private val collector: FlowCollector<String>
    ): FlowCollector<Any?> {
        override suspend fun emit(value: Any?) = collector.emit((value as ConfiguredState).stateName)
    }
}
