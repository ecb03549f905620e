/*
 * Pairs a sensor checker with the provider of the current collector configuration.
 */
package app.sensing

class SensorConfigHolder2(
	val sensorChecker: SensorChecker,
	val currentConfigProvider: CollectorProvider
)
