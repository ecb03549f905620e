/*
 * Turns a raw SensorEvent into BaseData through the collector's converter. A conversion failure is
 * reported to the collector and returned as null instead of being thrown.
 */
package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Maps raw [SensorEvent] to [BaseData] using the [SensorCollector] instance, [sensorReader].
 */
class SensorEventMapper(private val sensorReader: SensorCollector) : (SensorEvent) -> BaseData? {

    override fun invoke(sensorEvent: SensorEvent): BaseData? {
        // The with block brings the collector's member extension toSensorData into scope.
        return runCatching { with(sensorReader) { dataType.toSensorData(sensorEvent) } }
            .getOrElse { t ->
                sensorReader.reportFailure(t)
                null
            }
    }
}
