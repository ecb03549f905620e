package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * Replays recorded sensor data through the engine (PlaybackMode.PLAYBACK); [getFlow] tells
 * whether a replay runs.
 */
interface SensorPlayback {
    fun getFlow(): Flow<Any?>
}
