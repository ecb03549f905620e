/*
 * A collector that casts each value to SensorEvent, passes it through extractData, and emits the
 * result downstream. A value of any other type throws ClassCastException.
 */
package app.sensing

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.FlowCollector

class MappedCollector(private val collector: FlowCollector<Any?>, private val extractData: (SensorEvent) -> Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(extractData(value as SensorEvent))
    }
}
