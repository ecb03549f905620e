package app.sensing

import kotlinx.coroutines.flow.Flow

/** Whether enhanced trip recording can run, as it changes. */
interface EnhancedTripManager {
    fun observe(): Flow<SensorState>
}
