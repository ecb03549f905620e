package app.sensing

/**
 * Disables sensors for which the phone lacks the required hardware/capabilities.
 * @receiver The initial set of sensor configurations.
 * @param sensorChecker A helper to query device state (e.g., hardware availability).
 * @return A filtered set of sensor configurations.
 */
fun Set<BaseSizedConfiguration>.filterSensors(
    sensorChecker: PermissionStatus,
): Set<BaseSizedConfiguration> {
    // Reassigned at each step. The receiver set itself is never changed.
    var modifiedSensorSet = this
    // Find if quaternion sensor needs to be disabled
    val maybeQuaternionRotationConfig =
        modifiedSensorSet.asSequence().mapNotNull(SensorEventExtractor).firstOrNull()

    if (maybeQuaternionRotationConfig != null &&
        !sensorChecker.isPassiveEnabled()
    ) {
        // Every QuaternionRotationConfig is removed, and one QuaternionRotationConfig2 is added at
        // the first match's hertz.
        val rawSensors = modifiedSensorSet.filterNot {
            it is QuaternionRotationConfig
        }.toSet()
        modifiedSensorSet =
            rawSensors + QuaternionRotationConfig2(hertz = maybeQuaternionRotationConfig.hertz)
    }
    // Find if user accelerometer event needs to be disabled
    val maybeUserAccelerationConfig =
        modifiedSensorSet.asSequence().mapNotNull(SensorEventCaster).firstOrNull()
    // Find if track event needs to be disabled
    val maybeSensorBasedTrackConfig =
        modifiedSensorSet.asSequence().mapNotNull(AsQuaternionRotationConfigMapper).firstOrNull()

    // Set when either the user acceleration or the track config was removed. Both lookups happen
    // before either removal.
    var needAccel = false
    if (maybeUserAccelerationConfig != null && !sensorChecker.isAirplaneModeOn()) {
        modifiedSensorSet = modifiedSensorSet.asSequence().filterNot(
            { it is UserAccelerationConfiguration },
        ).toSet()
        needAccel = true
    }

    if (maybeSensorBasedTrackConfig != null && !sensorChecker.isNetworkEnabled()) {
        modifiedSensorSet = modifiedSensorSet.asSequence().filterNot(
            QuaternionRotationConfigFilter,
        ).toSet()
        needAccel = true
    }

    if (needAccel) {
        // Reuse the hertz of a disabled sensor, defaulting to 9 Hz if none exists.
        val frequency = maybeUserAccelerationConfig?.hertz
            ?: maybeSensorBasedTrackConfig?.hertz ?: 9.0

        // Matching configs are dropped before LocationEvent and GyroscopeConfiguration are added
        // at the chosen frequency.
        modifiedSensorSet = modifiedSensorSet
            .asSequence()
            .filterNot { it is LocationEvent || it is GyroscopeConfiguration }
            .toSet() + LocationEvent(frequency) + GyroscopeConfiguration(frequency)
    }
    return modifiedSensorSet
}
