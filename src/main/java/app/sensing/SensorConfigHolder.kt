package app.sensing

/**
 * Stores its two dependencies privately and declares no members that use them.
 */
internal class SensorConfigHolder (
    private val sensorChecker: SensorChecker,
    private val currentConfigProvider: ConfigProvider,
)
