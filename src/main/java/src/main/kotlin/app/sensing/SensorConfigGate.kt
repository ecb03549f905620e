package app.sensing

/**
 * Pairs the permission status with the current collector config.
 */
internal class SensorConfigGate(
    private val sensorChecker: PermissionStatus,
    private val currentConfigProvider: CollectorProvider,
)
