package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Reads sensor events from the sensor provider and converts them to [BaseData] with the data converter.
 */
class SensorEventConverter(sensorProvider: FlowSource4, dataConverter: SensorEventMapper2, timeProvider: TimeSource) : SensorCollector() {

    override val timeProvider: TimeSource = timeProvider

    override val sensorType: Int
    override val dataType: SensorEventMapper2 = dataConverter

    override val source: FlowSource4

    /**
     * source and sensorType have no initializers, so they are assigned here.
     */
    init {
        source = sensorProvider
        sensorType = 10
    }

    /**
     * Every event from this collector is converted as user acceleration data.
     */
    public override fun SensorEventMapper2.toSensorData(event: SensorEvent): BaseData {
        return toUserAccelerationData(event)
    }
}
