package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Quaternion Rotation Sensor data collector implementation.
 */
class SensorDataCollector(
    private val sensorProvider: FlowSource4,
    private val dataConverter: SensorEventMapper2,
    private val sensorTimeProvider: TimeSource
) : SensorCollector() {

    /**
     * The game rotation vector uses no magnetometer input, so its heading is relative, not tied to
     * magnetic north.
     */
    override val sensorType = Sensor.TYPE_GAME_ROTATION_VECTOR

    /**
     * Function to convert SensorEvent data to the BaseData object defined in the model.
     */
    override fun SensorEventMapper2.toSensorData(sensorEvent: SensorEvent): BaseData {
        // Passes this collector's class along with the event to the mapper.
        return toQuaternionData(sensorEvent, SensorDataCollector::class)
    }

    /**
     * Returns the instance of [FlowSource4] that flow the sensor data
     */
    override val source: FlowSource4 get() = sensorProvider

    /**
     * Returns the instance of [SensorEventMapper2] that converts from [SensorEvent] to the respective data
     */
    override val dataType: SensorEventMapper2 get() = dataConverter

    /**
     * Returns the instance of [TimeSource] used for calculating sample times
     */
    override val timeProvider: TimeSource get() = sensorTimeProvider
}
