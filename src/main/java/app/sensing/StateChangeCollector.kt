package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** Records each change of the engine's state, with the state it left, for the filter engine. */
class StateChangeCollector(private val recordingManager: RecordingManager) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> = flow {
        val stateNames = recordingManager.stateFlow.map { it.stateName }.distinctUntilChanged()
        ScanCollector(stateNames) { oldState, newState -> StateChangeMapper(oldState as String, newState as String) }.invoke(this)
    }
}
