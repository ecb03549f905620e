/*
 * Serves as a RetryableDelegate whose eventFlow hands out one shared flow of ProcessedSample
 * values whatever intervalMs is, while pollFlow and stateFlow give cold flows that stay silent.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class FlowEmitter internal constructor(
    val converter: RecordedResultParser,
) : RetryableDelegate {

    /**
     * No replay and one extra buffer slot; with SUSPEND, an emitter waits for slow collectors
     * instead of dropping values.
     */
    private val events = MutableSharedFlow<ProcessedSample>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    override fun eventFlow(intervalMs: Long): Flow<ProcessedSample> {
        return events
    }

    // Never emits; suspends until the collector is cancelled.
    override fun pollFlow(intervalMs: Long): Flow<EncodingResult> {
        return flow { awaitCancellation() }
    }

    // Never emits; suspends until the collector is cancelled.
    override fun stateFlow(flag: Boolean): Flow<Int> {
        return flow { awaitCancellation() }
    }
}
