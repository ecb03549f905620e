package app.sensing

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether NoLo driving detection can run, as it changes. */
interface NoLoManager {
    val stateFlow: MutableStateFlow<SensorStatus>

    val repository: SensorStatus
}
