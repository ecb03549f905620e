/*
 * Plain holder that pairs a SensorChecker with a CollectorProvider.
 */
package app.sensing

internal class SensorConfigHolder (
    val sensorChecker: SensorChecker,
    val currentConfigProvider: CollectorProvider,
)
