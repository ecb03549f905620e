/*
 * Passes each item through unchanged while recording collector start, stop and failure events in
 * the registry. When the stream ends, the registry is reset.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

class CollectorStateTransform(
    coroutineScope: CoroutineScope,
    private val collectorStateTracker: CollectorRegistryApi
) : ProcessorBase<CollectorStateContext>(coroutineScope, 0) {
    /**
     * Wraps the base transformer so that reset runs however the upstream ends, whether it
     * completes, fails or is cancelled, because onCompletion fires in all three cases.
     */
    override fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> = { upstream ->
        super.createTransformer().invoke(upstream).onCompletion {
            collectorStateTracker.reset()
        }
    }

    override suspend fun processData(
        context: CollectorStateContext,
        data: BaseData
    ) = data.also {
        // Start, stop and fail records map to STARTED, STOPPED and FAILED for their collector. Any
        // other data type leaves the tracker untouched and is still returned as is.
        if (data is CollectorStartData)
            collectorStateTracker.startWith(data.collector, CollectorState.STARTED)
        else if (data is CollectorStopData)
            collectorStateTracker.startWith(data.collector, CollectorState.STOPPED)
        else if (data is CollectorFailData)
            collectorStateTracker.startWith(data.collector, CollectorState.FAILED)
    }
}
