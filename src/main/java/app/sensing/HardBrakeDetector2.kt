package app.sensing

import kotlinx.coroutines.flow.Flow

/** The hard brakes the engine detects while recording, handed to the host SDK. */
interface HardBrakeDetector2 {
    fun detectEvents(): Flow<HardBrakeEvent>
}
