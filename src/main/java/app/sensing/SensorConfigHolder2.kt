package app.sensing

/**
 * Holds a checker and a config provider and declares no other members.
 */
class SensorConfigHolder2(
	private val sensorChecker: SensorChecker,
	private val currentConfigProvider: ConfigProvider
)
