package app.sensing

import app.sensing.UserAccelerationConfiguration as AccelerometerConfiguration

/**
 * When [RecordingConfiguration.javaSideFeSensorCollection] is on, drops the sensor
 * configurations of these types and adds each of them again with a rate of 100.0.
 */
fun Set<BaseSizedConfiguration>.applyConfiguration(
    configuration: RecordingConfiguration
): Set<BaseSizedConfiguration> {
    return if (configuration.javaSideFeSensorCollection) {
        // Drops every entry of these six types whatever its rate, so afterwards the set holds
        // exactly one of each, at 100.0.
        val androidSensorTypeList = filter {
            it !is LocationEvent && it !is GyroscopeConfiguration && it !is PressureConfiguration && it !is MagnetometerConfiguration && it !is AccelerometerConfiguration && it !is QuaternionRotationConfig
        }
        androidSensorTypeList.plus(
            listOf(
                LocationEvent(100.0),
                GyroscopeConfiguration(100.0),
                PressureConfiguration(100.0),
                MagnetometerConfiguration(100.0),
                AccelerometerConfiguration(100.0),
                QuaternionRotationConfig(100.0)
            )
        )
            .toSet()
    } else {
        // With the flag off, the receiver is returned unchanged.
        this
    }
}
