package app.sensing

import kotlinx.coroutines.flow.MutableStateFlow
import ma.SensorState

class SensorStateHolder2(
    sensorChecker: SensorChecker,
    internalConfig: InternalEngineConfiguration,
) : SensorRepository2 {
    /**
     * Read once at construction. Later GPS changes reach the state only through stateFlow.
     */
    val isGpsEnabled: Boolean = sensorChecker.isGpsEnabled()
    override val stateFlow: MutableStateFlow<SensorState> =
        MutableStateFlow(SensorState(isGpsEnabled, internalConfig.isEtEnabled()))
    /**
     * Returns the current stateFlow value on every access.
     */
    override val queue: SensorState
        get() {
            return stateFlow.value
        }
}
