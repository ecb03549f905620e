/*
 * Holds the recording state as a state flow that starts at Idle, and turns each accepted payload
 * into a timestamped RecordedData on a buffered shared flow. accept is the producer side and
 * subscribers to payloadFlow are the consumers. Because replay is zero, subscribers see only
 * payloads emitted after they subscribe.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import app.sensing.RecordingState
import engine.RecordingStateSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class RecorderStreamRepository(
    private val recorderStreamProvider: RecorderStreamProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val timeProvider: TimeSource,
    private val sensorEngineConfiguration: InternalEngineConfiguration,
) : RecordingStateSource, RecorderSink, SensorRecorderRunner {
    private val stateFlow: MutableStateFlow<RecordingState> =
        MutableStateFlow(RecordingState.Idle)

    override val recordingState: StateFlow<RecordingState> = stateFlow.asStateFlow()

    private val eventChannel = MutableSharedFlow<Any>()
    val eventFlow: SharedFlow<Any> = eventChannel.asSharedFlow()
    override suspend fun collectRecordings() {
        withContext(dispatcherProvider.defaultDispatcher) {
            recordingState.collectLatest {
            }
        }
    }

    /**
     * With DROP_OLDEST and 4096 extra slots, tryEmit in accept never suspends and always succeeds,
     * so a slow subscriber loses its oldest queued payloads instead of blocking the producer.
     */
    val payloadFlow: MutableSharedFlow<RecordedData> =
        MutableSharedFlow<RecordedData>(
            replay = 0,
            extraBufferCapacity = PAYLOAD_BUFFER_CAPACITY,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    companion object {
        // Once the buffer is full, the oldest payloads are dropped.
        private const val PAYLOAD_BUFFER_CAPACITY = 4096
    }

    /**
     * Each payload is stamped with timeProvider.currentDay() when it is accepted, not when a
     * subscriber receives it.
     */
    override fun accept(payload: Payload) {
        payloadFlow.tryEmit(
            RecordedData(
                timeProvider.currentDay(),
                payload,
            ),
        )
    }
}
