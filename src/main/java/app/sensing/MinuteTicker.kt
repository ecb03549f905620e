package app.sensing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MinuteTicker(private val timeProvider: TimeSource) : FlowSource {
    // A new flow on every access; it ticks once a minute with the time.
    override fun getFlow(): Flow<Long> =
        flow {
            while (true) {
                // Emits before the first delay, so a collector gets a tick at once.
                emit(timeProvider.currentDay())
                delay(60_000L)
            }
        }
}
