/*
 * A flow that passes through only the upstream SensorEvents of one sensor type, by wrapping each
 * downstream collector in a TypeFilter.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypeFilteredFlow(private val upstream: Flow<Any?>, private val sensorType: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TypeFilter(collector, sensorType))
    }
}
