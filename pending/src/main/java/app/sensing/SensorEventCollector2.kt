package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Collector for sensor events that processes and filters them before emitting.
 */
class SensorEventCollector2(
    private val dataFlow: Flow<BaseData>,
    private val processor: FilterProcessor,
    private val channel: Channel<Tuple>
) {

    /**
     * Processes tuples from the channel and forwards the data flow
     * to the provided ProducerScope.
     */
    suspend fun collectInto(scope: ProducerScope<BaseData>) {

        // Keep the processing pipeline running
        scope.launch {
            processor.pipelineEnd.collect()
        }

        // Launch a coroutine to process tuples from the channel
        scope.launch {
            // consumeAsFlow allows only one collection and cancels the channel when that
            // collection stops.
            val rawTupleFlow = channel.consumeAsFlow()

            val delayUntilStartConfig = processor.delayUntilStartConfig
            val tupleFlow =
                when {
                    // Tuples pass through the state-change filter only when maxDelayMillis is
                    // positive. With zero or a negative value, every tuple passes unfiltered.
                    delayUntilStartConfig.maxDelayMillis > 0L -> {
                        TupleFilters.getStateChangeFilter(
                            delayUntilStartConfig.maxDelayMillis,
                        ).apply(rawTupleFlow)
                    }

                    else -> rawTupleFlow
                }

            tupleFlow.collect { tuple ->
                processor.processTuple(tuple, processor.engineConfigurationState.value)
            }
        }

        // This suspends until dataFlow completes. The launched coroutines are children of scope
        // and end with it.
        dataFlow.collect { baseData ->
            scope.send(baseData)
        }
    }
}
