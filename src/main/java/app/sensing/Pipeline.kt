/*
 * Runs a named pipeline. Each collector's flow is narrowed to BaseData and guarded against
 * failure, all of them are merged, and the processors are then applied in list order. The flow is
 * built once at construction but starts only when runPipeline collects it, and start and stop are
 * logged around that collection.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge

class Pipeline(
    val name: String,
    val collectors: Set<DataSourceFlow<*>>,
    val processors: List<ProcessorBase<*>>
) {

    private val flow = collectors
        .map { it.wrapCollector() }
        .merge()
        .applyProcessors(processors)

    suspend fun runPipeline() {
        SdkLog.debug(Pipeline::class.java.simpleName, name + " pipeline start", emptyMap(), null)
        try {
            flow.collect()
        } finally {
            // Because this runs in finally, the stop entry is logged even when collection fails or
            // is cancelled.
            SdkLog.debug(Pipeline::class.java.simpleName, name + " pipeline stop", emptyMap(), null)
        }
    }

    companion object {

        /**
         * Folds the processors left to right, so the first in the list wraps the merged flow and
         * the last is outermost; an empty list returns the flow unchanged.
         */
        private fun Flow<BaseData>.applyProcessors(processors: List<ProcessorBase<*>>): Flow<BaseData> {
            var f = this
            processors.forEach { f = it.transform(f) }
            return f
        }

        // A collector that fails, either on creation or while emitting, is logged and never stops the pipeline
        private fun DataSourceFlow<*>.wrapCollector(): Flow<BaseData> =
            try {
                combinedFlow().filterIsInstance<BaseData>().catch { e ->
                    SdkLog.info(
                        this::class.java.simpleName,
                        "Collector failure",
                        hashMapOf("collector" to this@wrapCollector.javaClass.simpleName),
                        e
                    )
                }
            } catch (e: Throwable) {
                SdkLog.info(
                    Pipeline::class.java.simpleName,
                    "Collector failure",
                    hashMapOf("collector" to javaClass.simpleName),
                    e
                )
                // An empty flow replaces the failed collector, so the merge still carries every
                // other collector.
                emptyFlow()
            }
    }
}
