/*
 * Emits one HardwareSensorCollectorStartData into the given collector, built from the wrapped
 * sensor's runtime class and whether its time provider reports running.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import kotlinx.coroutines.flow.FlowCollector

class HardwareStartEmitter(private val sensor: SensorCollector) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(HardwareSensorCollectorStartData(sensor::class, sensor.getTimeProvider().isRunning))
    }
}
