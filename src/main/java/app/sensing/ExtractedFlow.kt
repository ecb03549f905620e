/*
 * A flow that maps each upstream value through extractData by wrapping the downstream collector in
 * a MappedCollector; nothing runs until collect is called.
 */
package app.sensing

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExtractedFlow(private val upstream: Flow<Any?>, private val extractData: (SensorEvent) -> Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappedCollector(collector, extractData))
    }
}
