package app.sensing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MinuteTicker(private val timeProvider: TimeSource) : FlowSource {
    // A new flow on every access; it ticks once a minute.
    override val flow: Flow<Unit>
        get() = flow {
            while (true) {
                // Emits before the first delay, so a collector gets a tick at once.
                emit(Unit)
                delay(60_000L)
            }
        }
}
