/*
 * Logs a collector's emission failure at info level, tagged with the collector's class name and
 * carrying the cause. It then emits a CollectorFailData naming CollectorStopFlowProvider into that
 * same collector.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import kotlinx.coroutines.flow.FlowCollector

class CollectorFailureHandler2 {
    suspend fun handle(collector: FlowCollector<Any?>, cause: Throwable) {
        Logger.logInfo(
            collector.javaClass.simpleName,
            "Collector emission failure",
            hashMapOf("collector" to collector.javaClass.simpleName),
            cause
        )
        collector.emit(CollectorFailData(CollectorStopFlowProvider::class))
    }
}
