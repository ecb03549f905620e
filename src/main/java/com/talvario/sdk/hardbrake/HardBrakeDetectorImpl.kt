/*
 * Passes hard-brake events from an underlying detector's flow to one listener at a time. Setting a
 * listener starts a coroutine in the injected scope. That coroutine collects the flow, converts
 * each item to this module's event type and calls the listener. The previous job is swapped out
 * atomically and then cancelled. Conversion and listener errors are logged and the event is
 * skipped, so collection keeps running.
 */
package com.talvario.sdk.hardbrake

import com.talvario.sdk.CLog
import com.talvario.sdk.internal.di.GlobalScope

import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.sensing.HardBrakeDetector2
import app.sensing.HardBrakeEvent as StateDataInserter

class HardBrakeDetectorImpl(
    private val sensorEngineHardBrakeDetector: HardBrakeDetector2,
    @GlobalScope private val scope: CoroutineScope,
) : HardBrakeDetector() {

    /**
     * Holds the running collection job, or null when no listener is set.
     */
    private val currentJob = AtomicReference<Job?>(null)

    private fun toHardBrakeEvent(u: StateDataInserter): HardBrakeEvent {
        val date = Date(u.timestamp().toInstant().toEpochMilli())
        // An item without an identifier throws here, and the caller drops it.
        val identifier = requireNotNull(u.identifier()) { "Missing identifier" }
        return HardBrakeEvent(date, identifier)
    }

    private suspend fun collectEvents(listener: HardBrakeEventListener) {
        sensorEngineHardBrakeDetector.detectEvents().collect { u ->
            val event: HardBrakeEvent? = runCatching {
                toHardBrakeEvent(u)
            }.onFailure { t: Throwable ->
                CLog.e("HardBrakeDetector", "Invalid event", t)
            }.getOrNull()

            if (event != null) {
                runCatching {
                    listener.onHardBrake(event)
                }.onFailure { t: Throwable ->
                    CLog.e("HardBrakeDetector", "onHardBrake failed", t)
                }
            }
        }
    }

    override fun setListener(listener: HardBrakeEventListener?) {
        val job: Job? = listener?.let {
            scope.launch { collectEvents(it) }
        }
        // Passing null cancels the running job and leaves no job in its place.
        val oldJob = currentJob.getAndSet(job)
        oldJob?.cancel()
    }

    companion object
}
