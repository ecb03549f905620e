/*
 * Runs a pairwise scan over a flow. Each collection creates fresh previous-value state and feeds
 * the upstream values through an Accumulator.
 */
package app.sensing

import app.sensing.EmptyHolder3.INSTANCE as EmptyHolder3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScanCollector(source: Flow<Any?>, transform: (Any?, Any?) -> Any?) {
    private val upstream = source
    private val transform = transform

    // Emits transform(previous, current) for every pair of consecutive upstream values.
    suspend fun invoke(collector: FlowCollector<Any?>) {
        val state = Ref.ObjectRef<Any?>()
        // Starting with the EmptyHolder3 sentinel makes the first value seed the state without
        // emitting anything, so n upstream values yield n-1 outputs.
        state.element = EmptyHolder3
        upstream.collect(Accumulator(state, collector, transform))
    }
}
