package app.sensing

/**
 * True when both checks of the configured sensor status pass.
 */
fun SensorRegistryState.isFullyEnabled(): Boolean {
    val sensors = configuredMode.settings.sensorStatus
    // An enabled status that is not available still gives false.
    return sensors.isEnabled() && sensors.isAvailable()
}
