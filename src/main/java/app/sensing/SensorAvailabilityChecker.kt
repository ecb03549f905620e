package app.sensing

import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * Concrete implementation of [PermissionStatus] allowing to query underlying sensors' availabilities.
 * @property sensorManager the Android hardware sensor manager;
 */
class SensorAvailabilityChecker(val sensorManager: SensorManager) : SensorChecker {

    /**
     * True if a significant motion sensor is present on the hosting device; False otherwise.
     */
    override fun isGpsEnabled(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION) != null

    /**
     * True if a rotation vector sensor is present on the hosting device; False otherwise.
     */
    override fun isNetworkEnabled(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    /**
     * True if a game rotation vector sensor is present on the hosting device; False otherwise.
     */
    override fun isPassiveEnabled(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null

    /**
     * True if a linear acceleration sensor is present on the hosting device; False otherwise.
     */
    override fun isAirplaneModeOn(): Boolean =
        sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null
}
