package com.talvario.sdk.hardbrake

import java.util.Date

/**
 * Reports the hard brakes the sensor engine detects to one listener.
 */
abstract class HardBrakeDetector {
    /**
     * Replaces the listener; null stops reporting.
     */
    abstract fun setListener(listener: HardBrakeEventListener?)
}

/**
 * A hard brake: when it happened and the engine's id for it.
 */
data class HardBrakeEvent(val date: Date, val identifier: String)

fun interface HardBrakeEventListener {
    fun onHardBrake(event: HardBrakeEvent)
}
