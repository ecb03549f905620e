/*
 * Holds sensor state in a MutableStateFlow seeded once from the GPS check and the config's
 * etEnabled flag. observe exposes the flow, and getQueue returns its current value.
 */
package app.sensing

import kotlinx.coroutines.flow.MutableStateFlow

class SensorStateHolder2(
    sensorChecker: SensorChecker,
    internalConfig: InternalEngineConfiguration,
) : EnhancedTripManager, SensorRepository2 {
    val isGpsEnabled: Boolean = sensorChecker.isGpsEnabled()
    val stateFlow: MutableStateFlow<SensorState> =
        MutableStateFlow(SensorState(isGpsEnabled, internalConfig.etEnabled))

    override fun observe() = stateFlow

    override fun getQueue(): SensorState {
            return stateFlow.value
        }
}
