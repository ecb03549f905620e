package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hears the engine's wakeup triggers (activity transition, geofence exit, Bluetooth audio
 * connection; see the Wakeup*Receivers). [wakeupFlow] counts the triggers of the last moments;
 * while it is positive the recording service is started at once (ForegroundServiceController).
 */
interface UserActivityListener {
    val wakeupFlow: SharedFlow<Int>

    fun handleTrigger(trigger: TriggerType)

    fun onTrigger(trigger: TriggerType) = handleTrigger(trigger)

    fun positiveCount(): Flow<Int> = wakeupFlow
}
