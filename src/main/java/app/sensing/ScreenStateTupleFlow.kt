package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Records each screen event as a [UiTuple] stamped with the filter engine's time. */
internal class ScreenStateTupleFlow(
    private val upstream: Flow<UiTuple.UiEvent>,
    private val source: ScreenStateConfigFlow,
) : Flow<Tuple> {
    override suspend fun collect(collector: FlowCollector<Tuple>) {
        upstream.collect { event -> collector.emit(UiTuple(source.filterEngineTimeProvider.toMillis(), event)) }
    }
}
