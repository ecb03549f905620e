/*
 * A playback whose execute does nothing and whose flow emits PlaybackState.Initial once, then
 * suspends until its collector is cancelled.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class EventFlowHolder2 : SensorPlayback, SensorPlaybackRunner {
    private val events = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    override suspend fun execute() {
    }

    override fun getFlow(): Flow<Any?> = flow {
        emit(PlaybackState.Initial)
        awaitCancellation()
    }
}
