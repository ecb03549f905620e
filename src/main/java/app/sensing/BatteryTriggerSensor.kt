/*
 * A SensorCollectorFlow built from the event wrapper and time source, which also exposes a battery
 * Reading and a filter time provider.
 */
package app.sensing

import app.sensing.ObservedLatestSource as EventFilter

class BatteryTriggerSensor(
    val batteryInfo: Reading,
    triggerSensorWrapper: EventFilter,
    timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider,
) : SensorCollectorFlow(triggerSensorWrapper, timeProvider)
