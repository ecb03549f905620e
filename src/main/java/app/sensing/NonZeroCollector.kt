/*
 * Forwards a value downstream only when both its weight and its ratio are nonzero.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

class NonZeroCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a SensorReading throws ClassCastException here.
        value as SensorReading
        if (value.weight != 0.0 && value.ratio != 0.0) {
            collector.emit(value)
        }
    }
}
