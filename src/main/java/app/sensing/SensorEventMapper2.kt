package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import kotlin.reflect.KClass

object SensorEventMapper2 {

    /**
     * Convert an Android [SensorEvent] to [AccelerometerData], negating each axis
     *
     */
    fun toAccelerometerData(event: SensorEvent): AccelerometerData = event.run {
        // Example: values [1.0, -9.8, 0.5] become (-1.0, 9.8, -0.5). This needs at least three
        // values.
        AccelerometerData(
            timestamp = timestamp,
            xAccel = -values[0],
            yAccel = -values[1],
            zAccel = -values[2],
            trackingState = "UNKNOWN",
            id = 0
        )
    }

    /**
     * Convert an Android [SensorEvent] to [QuaternionData] tagged with the given collector origin
     *
     */
    fun toQuaternionData(event: SensorEvent, collectorOrigin: KClass<*>): QuaternionData = event.run {
        // w is read from index 3 and x, y, z from 0 to 2, so the event needs at least four values.
        QuaternionData(
            timestamp = timestamp,
            w = values[3],
            x = values[0],
            y = values[1],
            z = values[2],
         ).apply {
            this.collectorOrigin = collectorOrigin
        }
    }

    /**
     * Convert an Android [SensorEvent] to [GravityData], negating each axis
     *
     */
    fun toGravityData(event: SensorEvent): GravityData = event.run {
        // The sign flip matches the accelerometer mapping, so both share the same axis convention.
        GravityData(
            timestamp = timestamp,
            x = -values[0],
            y = -values[1],
            z = -values[2],
            trackingState = "UNKNOWN",
            id = 0
        )
    }

    /**
     * Convert an Android [SensorEvent] to [GyroscopeData]
     *
     */
    fun toGyroscopeData(event: SensorEvent): GyroscopeData = event.run {
        // Unlike the acceleration mappings, angular rates keep their original sign.
        GyroscopeData(
            timestamp = timestamp,
            x = values[0],
            y = values[1],
            z = values[2],
            trackingState = "UNKNOWN",
            id = 0
        )
    }

    /**
     * Convert an Android [SensorEvent] to [MagnetometerData]
     *
     */
    fun toMagnetometerData(event: SensorEvent): MagnetometerData = event.run {
        // Indices 0 to 2 are the uncalibrated field and 3 to 5 its bias, so six values are required.
        MagnetometerData(
            accuracy = accuracy,
            timestamp = timestamp,
            xBias = values[3],
            yBias = values[4],
            zBias = values[5],
            xUncalibrated = values[0],
            yUncalibrated = values[1],
            zUncalibrated = values[2]
        )
    }

    /**
     * Convert an Android [SensorEvent] to [PressureData]
     *
     */
    fun toPressureData(event: SensorEvent): PressureData = event.run {
        // Only the first value is read, and any further entries are ignored.
        PressureData(
            timestamp = timestamp,
            pressure = values[0],
        )
    }

    /**
     * Convert an Android [SensorEvent] to [UserAccelerationData], negating each axis
     *
     */
    fun toUserAccelerationData(event: SensorEvent): UserAccelerationData = event.run {
        // This is negated like the accelerometer data, so the two readings stay comparable.
        UserAccelerationData(
            timestamp = timestamp,
            x = -values[0],
            y = -values[1],
            z = -values[2],
            trackingState = "UNKNOWN",
            id = 0
        )
    }

}
