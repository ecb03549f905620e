/*
 * Holds the sensor status in a state flow, seeded once at construction from the GPS check and the
 * NoLo flag; repository reads the flow's current value.
 */
package app.sensing

import kotlinx.coroutines.flow.MutableStateFlow

internal class SensorStateHolder(
    sensorChecker: PermissionStatus,
    internalConfig: InternalEngineConfiguration
): NoLoManager {
    private val sensorEnabled = sensorChecker.isGpsEnabled()
    override val stateFlow = MutableStateFlow(SensorStatus(sensorEnabled, internalConfig.noLoEnabled))
    override val repository: SensorStatus get() = stateFlow.value
}
