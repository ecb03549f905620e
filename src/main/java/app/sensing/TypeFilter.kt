/*
 * A collector that forwards only SensorEvents whose sensor type equals the configured type and
 * drops the rest. A value of any other type fails the cast.
 */
package app.sensing

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.FlowCollector

class TypeFilter(private val collector: FlowCollector<Any?>, private val sensorType: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val sensorEvent = value as SensorEvent
        if (sensorEvent.sensor.type == this.sensorType) {
            this.collector.emit(sensorEvent)
        }
    }
}
