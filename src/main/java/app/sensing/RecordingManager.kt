package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The engine's recording state: the mode it is set to and the driving states it records in, the
 * latest replayed to new collectors. Processors read [currentState] to know the current state's
 * transition function and name.
 */
interface RecordingManager : LocationSource {
    val currentState: ConfiguredState?

    val stateFlow: SharedFlow<ConfiguredState>

    fun setMode(mode: RecordingMode)

    override fun getState(): ConfiguredState? = currentState

    override fun getFlow(): SharedFlow<ConfiguredState> = stateFlow

    /** The engine's controllers set the mode as the host's recording state: active, paused, idle or stopped. */
    override fun setState(sdkState: StateBase) = setMode(
        when (sdkState) {
            is StateBase.ActiveState -> RecordingMode.Drive
            is StateBase.PausedState -> RecordingMode.OneCmt
            is StateBase.IdleState -> RecordingMode.Pause
            else -> RecordingMode.Manual
        }
    )
}

/** The driving states the recording state passes through, the latest replayed to each new collector. */
@Suppress("UNCHECKED_CAST")
fun LocationSource.states(): Flow<ConfiguredState> = getFlow() as Flow<ConfiguredState>

fun LocationSource.stateFlow(): Flow<ConfiguredState> = states()

fun LocationSource.observeStates(): Flow<ConfiguredState> = states()

fun LocationSource.currentState(): ConfiguredState? = state

fun LocationSource.recordingState(): Flow<ConfiguredState> = states()
