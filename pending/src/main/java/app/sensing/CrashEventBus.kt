package app.sensing

import core.CrashEventSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Holds crash events in a shared flow that buffers up to 64 events and drops the oldest one on
 * overflow, together with an enabled state.
 */
class CrashEventBus(
    val crashEventSerializer: TtsSettings
) : CrashEventSource, TrackingLogger, SensorFlowSource2 {

    /**
     * Backing [MutableSharedFlow] for [enabledEvents]
     */
    val crashEvents = MutableSharedFlow<CrashInfo>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Backing [MutableStateFlow] for [observe]
     */
    val enabledState = MutableStateFlow(false)

    /**
     * Read-only view of [crashEvents].
     */
    val enabledEvents = crashEvents.asSharedFlow()

    /**
     * This returns the mutable state itself, so callers can set the enabled flag as well as read
     * it. Crash events are buffered separately, up to 64, with the oldest dropped first.
     */
    override fun observe(): MutableStateFlow<Boolean> = enabledState
}
