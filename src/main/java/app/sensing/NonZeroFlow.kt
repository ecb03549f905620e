package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect wraps the collector in a new NonZeroCollector. Order is kept.
 */
class NonZeroFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Drops readings whose weight or ratio is zero.
        upstream.collect(NonZeroCollector(collector))
    }
}
