package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * Records the live sensor data for a later replay (PlaybackMode.RECORD); [getFlow] tells whether
 * it is recording.
 */
interface SensorRecorder {
    fun getFlow(): Flow<Any?>
}
