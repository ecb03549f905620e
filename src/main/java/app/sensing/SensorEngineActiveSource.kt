package app.sensing

import kotlinx.coroutines.flow.Flow

/** Whether the engine's sensor data source (recorder or playback) is active. */
interface SensorEngineActiveSource {
    fun getFlow(): Flow<Boolean>
}
