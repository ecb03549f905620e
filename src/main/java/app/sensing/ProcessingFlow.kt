/*
 * Wraps an upstream BaseData flow so that each value passes through a processor before reaching
 * the collector. Each collect call collects upstream anew with its own ProcessingCollector. Values
 * are handled one at a time, and the processor's config is read from its state flow separately for
 * every value. A config change therefore affects only values that arrive after it, and processing
 * errors never end collection.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProcessingFlow(
    private val upstream: Flow<BaseData>,
    private val processor: ProcessorBase<Any>,
) : Flow<BaseData> {
    override suspend fun collect(collector: FlowCollector<BaseData>) {
        return upstream.collect(ProcessingCollector(collector, processor))
    }

    private class ProcessingCollector(
        private val downstream: FlowCollector<BaseData>,
        private val processor: ProcessorBase<Any>,
    ) : FlowCollector<BaseData> {
        override suspend fun emit(value: BaseData) {
            val data = value
            // Reads the config at emit time, so a value that arrives before any config is set
            // passes through unprocessed.
            val config = processor.stateFlow.value

            // Without a config the data passes through; a failed or null result is dropped.
            val processed =
                if (config == null) {
                    data
                } else {
                    // The config acts as both the receiver and the first argument. An exception
                    // becomes an info log tagged with the processor and data class names.
                    config.runCatching {
                        processor.processData(this, data)
                    }
                        .onFailure { throwable ->
                            Logger.logInfo(
                                logSource = processor::class.java.simpleName,
                                message = "Processing failure",
                                callSiteInfo = hashMapOf(
                                    "processor" to processor::class.java.simpleName,
                                    "data_type" to data::class.java.simpleName,
                                ),
                                e = throwable
                            )
                        }
                        .getOrNull()
                }

            if (processed != null) {
                downstream.emit(processed)
            }
        }
    }
}
