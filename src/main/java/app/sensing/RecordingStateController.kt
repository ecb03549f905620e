/*
 * Holds the current collection mode and pushes a matching recorder state into the LocationSource
 * whenever the mode changes. setCollectionMode writes a state flow that starts at null. Readers
 * get either the raw value or a flow with that initial null filtered out. load must be collected
 * for modes to be applied at all.
 */
package app.sensing

import app.sensing.EngineMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

internal class RecordingStateController(
    private val recordingManager: LocationSource,
    private val recordingMode: EngineMode,
) : SettingsSource, RecordingStateManager {

    private val stateFlow = MutableStateFlow<CollectionMode?>(null)
    /**
     * StateFlow skips values equal to the current one, so setting the same mode twice yields a
     * single update and a single setState call.
     */
    private val stateFlowReadOnly: Flow<CollectionMode> = stateFlow.asStateFlow().filterNotNull()

    /**
     * Returns null until setCollectionMode has been called at least once.
     */
    override fun getSettings(): CollectionMode? = stateFlow.value

    override fun getUpdatesFlow(): Flow<CollectionMode> = stateFlowReadOnly

    /**
     * A StateFlow never completes, so this suspends until its coroutine is cancelled. It must run
     * in its own scope.
     */
    override suspend fun load() {
        stateFlowReadOnly.onEach { newState ->
            recordingManager.setState(
                when (newState) {
                    CollectionMode.ON, CollectionMode.COLLECT_ONLY -> {
                        // For both ON and COLLECT_ONLY, the engine mode decides the result:
                        // TrueMotionMode gives the active state and any OneCmtMode gives the
                        // paused state.
                        when (recordingMode) {
                            EngineMode.TrueMotionMode -> StateBase.ActiveState.instance
                            is EngineMode.OneCmtMode -> StateBase.PausedState.instance
                        }
                    }
                    CollectionMode.OFF -> {
                        StateBase.IdleState.instance
                    }
                }
            )
        }.collect()
    }

    override fun setCollectionMode(mode: CollectionMode) {
        stateFlow.value = mode
    }
}
