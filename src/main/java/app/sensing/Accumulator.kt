/*
 * A collector that emits scan(previous, current) for each value after the first, keeping the
 * previous value in a Ref that the caller owns.
 */
package app.sensing

import app.sensing.EmptyHolder3.INSTANCE as EmptyHolder3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class Accumulator(
    private val state: Ref.ObjectRef<Any?>,
    private val collector: FlowCollector<Any?>,
    private val scan: (Any?, Any?) -> Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val prev = state.element
        // The EmptyHolder3 sentinel means no value has arrived yet, so the first value only seeds
        // the state; values 1, 2, 3 yield scan(1,2) then scan(2,3).
        if (prev !== EmptyHolder3) {
            collector.emit(scan(prev, value))
        }
        // The value is stored after emitting, so the next call's scan receives this value as its
        // previous one.
        state.element = value
    }
}
