/*
 * Keeps a playback state that starts at Initial in a private state flow, and shares it read-only
 * through both playbackState and getFlow. Its execute method observes that state on the default
 * dispatcher.
 */
package app.sensing

import app.sensing.PlaybackState
import app.sensing.SensorPlayback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class PlaybackRepository(
    private val playbackSink: PlaybackSink,
    private val playbackStreamProvider: StateMarker,
    private val dispatcherProvider: CoroutineDispatchers,
    private val timeProvider: TimeSource,
    private val sensorEngineConfiguration: InternalEngineConfiguration,
) : SensorPlayback, SuspendAction {

    /**
     * Begins at Initial. Being a state flow, it only emits when the value changes.
     */
    private val mutableState = MutableStateFlow(PlaybackState.Initial)
    /**
     * Callers can observe the state but not set it, because only the private flow can be written.
     */
    val playbackState: Flow<PlaybackState> = mutableState.asStateFlow()

    /**
     * Returns the same flow as playbackState, widened to Flow<Any?>.
     */
    override fun getFlow(): Flow<Any?> = playbackState

    private val playbackEvents = MutableSharedFlow<PlaybackState>()
    private val sharedPlaybackEvents = playbackEvents.asSharedFlow()

    override suspend fun execute() {
        // Collecting a state flow never completes by itself, so execute stays suspended until its
        // coroutine is cancelled.
        withContext(dispatcherProvider.defaultDispatcher) {
            // States are collected but not acted on
            playbackState.collectLatest { }
        }
    }
}
