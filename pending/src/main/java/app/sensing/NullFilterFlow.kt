/*
 * Wraps a flow of SampleItem and passes on only items whose value is non-null, dropping the rest
 * silently.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullFilterFlow(private val source: Flow<SampleItem>) : Flow<SampleItem> {
    override suspend fun collect(collector: FlowCollector<SampleItem>) {
        source.collect { item ->
            if (item.value != null) {
                collector.emit(item)
            }
        }
    }
}
