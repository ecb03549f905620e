package app.sensing

/**
 * When [configuration] uses the sensor flow, replaces the sensor configurations of the listed
 * types with new ones at 100.0; otherwise returns the set unchanged.
 */
fun Set<BaseSizedConfiguration>.filterByConfiguration(
    configuration: RecordingConfiguration
): Set<BaseSizedConfiguration> {
    // This must match exactly the types added below, so old entries are dropped instead of kept
    // beside the new 100.0 ones.
    fun BaseSizedConfiguration.isUserAccelerationSensor(): Boolean {
        return this is LocationEvent ||
                this is GyroscopeConfiguration ||
                this is PressureConfiguration ||
                this is MagnetometerConfiguration ||
                this is QuaternionRotationConfig ||
                this is UserAccelerationConfiguration
    }

    return if (configuration.useSensorFlow) {
        // We need to replace the existing sensor configurations with the new ones.
        filterNot { it.isUserAccelerationSensor() }
            .plus(
                listOf(
                    LocationEvent(100.0),
                    GyroscopeConfiguration(100.0),
                    PressureConfiguration(100.0),
                    MagnetometerConfiguration(100.0),
                    QuaternionRotationConfig(100.0),
                    UserAccelerationConfiguration(100.0)
                )
            )
            .toSet()
    } else {
        // With the sensor flow off, the same set instance is returned.
        this
    }
}
