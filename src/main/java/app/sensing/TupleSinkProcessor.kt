/*
 * Passes each BaseData that is a TupleSource to the tuple handler and returns the same data
 * unchanged, so other data passes straight through.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope

internal class TupleSinkProcessor(
    private val tupleSink: TupleHandler,
    coroutineScope: CoroutineScope
) : ProcessorBase<Any>(coroutineScope, 0) {
    /**
     * Delegates to the one-argument form without using base.
     */
    override suspend fun processData(base: Any, data: BaseData): BaseData = processData(data)

    suspend fun processData(data: BaseData): BaseData {
        if (data is TupleSource) {
            tupleSink.handleTuple(data.getTuple())
        }
        return data
    }
}
