package app.sensing

import app.sensing.StateConfigParams as SensorRegistryState

/**
 * True when both checks of the configured sensor status pass.
 */
fun SensorRegistryState.isFullyEnabled(): Boolean {
    val sensors = configuredMode.parameters.enhancedTripRecordingState
    // An enabled status that is not available still gives false.
    return sensors.isEnabled && sensors.isAvailable
}
