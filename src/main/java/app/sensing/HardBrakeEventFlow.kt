package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The hard brakes detected while recording, passed on to whoever watches [detectEvents]. */
class HardBrakeEventFlow : HardBrakeDetector2, ResultCallback<HardBrakeEvent> {
    private val events = MutableSharedFlow<HardBrakeEvent>(extraBufferCapacity = 16)

    override fun onResult(event: HardBrakeEvent) {
        events.tryEmit(event)
    }

    override fun detectEvents(): Flow<HardBrakeEvent> = events
}
