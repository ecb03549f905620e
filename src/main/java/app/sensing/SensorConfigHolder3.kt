/*
 * Holds a permission checker and a collector provider as public values.
 */
package app.sensing

class SensorConfigHolder3(
    val sensorChecker: PermissionStatus,
    val currentConfigProvider: CollectorProvider,
)
