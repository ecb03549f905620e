/*
 * Declares a holder that exposes a permission status and a collector provider as public
 * properties.
 */
package app.sensing

internal class SensorConfigGate(
    val sensorChecker: PermissionStatus,
    val currentConfigProvider: CollectorProvider,
)
