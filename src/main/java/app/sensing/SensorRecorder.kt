package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * Records the live sensor data for a later replay (PlaybackMode.RECORD); its flow tells whether
 * it is recording ([RecordStatus]).
 */
interface SensorRecorder {
    fun observe(): Flow<Any?>

    fun getFlow() = observe()
}
