package app.events

import app.sensing.HardBrakeDetector2
import kotlinx.coroutines.flow.SharedFlow

/** The events the filter engine's sensor flow reports: its hard brakes. */
typealias EngineEvent = app.sensing.HardBrakeEvent

/** Passes the engine's events on to whoever watches them, as the hard brake detector hands them out. */
interface EventRelay : HardBrakeDetector2 {
    fun events(): SharedFlow<EngineEvent>

    override fun detectEvents() = events()
}
