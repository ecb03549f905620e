package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope

class TupleSinkProcessor(
    private val tupleSink: TupleHandler,
    coroutineScope: CoroutineScope
) : ProcessorBase(coroutineScope, 0) {
    /**
     * The base argument is ignored.
     */
    override suspend fun processData(base: Base, data: BaseData): Any = processData(data)

    /**
     * Only TupleSource data reaches the sink; every input is returned as the result.
     */
    suspend fun processData(data: BaseData): Any {
        if (data is TupleSource) {
            tupleSink.handleTuple(data.getTuple())
        }
        return data
    }
}
