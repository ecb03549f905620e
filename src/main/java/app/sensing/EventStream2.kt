/*
 * Offers filtered views of one shared SampleStats stream. Each observeLatest call wraps that same
 * flow in a FilteredFlow, whose emitter passes on only stats whose sampleCount equals the
 * requested duration.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class EventStream2(
    private val converter: TriggerEventMapper,
) : ObservedLatestSource {
    /**
     * No replay, so collectors miss earlier values. One extra buffer slot, after which emitters
     * suspend.
     */
    private val sharedFlow = MutableSharedFlow<SampleStats>(0, 1, BufferOverflow.SUSPEND)

    class FilteredFlow(
        private val upstream: Flow<SampleStats>,
        private val sampleCount: Int,
    ) : Flow<SampleStats> {
        override suspend fun collect(collector: FlowCollector<SampleStats>) {
            upstream.collect(FilteredEmitter(collector, sampleCount))
        }

        private class FilteredEmitter(
            private val downstream: FlowCollector<SampleStats>,
            private val sampleCount: Int,
        ) : FlowCollector<SampleStats> {
            override suspend fun emit(value: SampleStats) {
                // For example, with duration 10 a value with sampleCount 9 is dropped silently.
                if (value.sampleCount == sampleCount) {
                    downstream.emit(value)
                }
            }
        }
    }

    override fun observeLatest(duration: Int): Flow<SampleStats> {
        return FilteredFlow(sharedFlow, duration)
    }
}
