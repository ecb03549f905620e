/*
 * Turns a collector's failure into a flow item: the collector is told of the throwable before a
 * CollectorFailData is emitted downstream.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import kotlinx.coroutines.flow.FlowCollector

/** Reports a failure of [collector] and emits a [CollectorFailData] downstream. */
class CollectorFailureHandler(
    private val collector: SensorCollector
) {
    suspend operator fun invoke(downstream: FlowCollector<CollectorFailData>, throwable: Throwable) {
        collector.reportFailure(throwable)

        // Uses the runtime class of the collector, not SensorCollector itself.
        val failData = CollectorFailData(collectorType = collector::class)
        downstream.emit(failData)
    }
}
