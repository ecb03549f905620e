package app.sensing

import kotlinx.coroutines.flow.MutableStateFlow

class SensorStateHolder2(
    sensorChecker: SensorChecker,
    internalConfig: InternalEngineConfiguration,
) : EnhancedTripManager {
    /**
     * Read once at construction. Later GPS changes reach the state only through stateFlow.
     */
    val isGpsEnabled: Boolean = sensorChecker.isGpsEnabled()
    val stateFlow: MutableStateFlow<SensorState> =
        MutableStateFlow(SensorState(isGpsEnabled, internalConfig.etEnabled))

    override fun observe() = stateFlow

    /**
     * Returns the current stateFlow value on every access.
     */
    val queue: SensorState
        get() {
            return stateFlow.value
        }
}
