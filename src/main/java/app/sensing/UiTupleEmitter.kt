/*
 * Casts each value to a UI event and emits it downstream as a UiTuple stamped through
 * TupleTimestamp from tupleMapper's filterEngineTimeProvider.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple
import kotlinx.coroutines.flow.FlowCollector

class UiTupleEmitter(
    private val collector: FlowCollector<Any?>,
    private val tupleMapper: ScreenStateConfigFlow,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as UiTuple.UiEvent
        collector.emit(UiTuple(TupleTimestamp.of(tupleMapper.filterEngineTimeProvider), event))
    }
}
