package app.sensing

/**
 * Only batteryInfo and filterEngineTimeProvider are kept; the rest go upward.
 */
class BatteryTriggerSensor(
    private val batteryInfo: Reading,
    triggerSensorWrapper: EventFilter,
    timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider,
) : SensorCollectorFlow<Battery5State>(triggerSensorWrapper, timeProvider)
