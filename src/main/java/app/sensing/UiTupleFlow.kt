package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each [UiTuple.UiEvent] of the upstream flow into a [UiTuple]
 */
class UiTupleFlow(
    private val upstream: Flow<Any?>,
    private val tupleMapper: ScreenStateConfigFlow,
) : Flow<Any?> by upstream {
    /**
     * Only collect is overridden, and each upstream value is wrapped by UiTupleEmitter.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(UiTupleEmitter(collector, tupleMapper))
}
