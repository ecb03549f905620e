/*
 * Bundles a requested recording mode with sensor, location authorization and standby state values.
 */
package app.sensing

data class ModeConfigParams(
    val requestedMode: RecordingMode,
    val noLoState: SensorStatus,
    val enhancedTripRecordingState: SensorState,
    val gpsState: LocationAuthorization,
    val isInStandby: Boolean
)
