package app.sensing

import app.model.SensorStatus
import kotlinx.coroutines.flow.MutableStateFlow

internal class SensorStateHolder(
    sensorChecker: PermissionStatus,
    internalConfig: InternalEngineConfiguration
): RepositoryHolder2<SensorStatus> {
    /**
     * GPS status is read once at construction and seeds the flow's initial value.
     */
    private val sensorEnabled = sensorChecker.isGpsEnabled()
    override val stateFlow = MutableStateFlow(SensorStatus(sensorEnabled, internalConfig.isNoLoEnabled()))
    override val repository: SensorStatus get() = stateFlow.value
}
