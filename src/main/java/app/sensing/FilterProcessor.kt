/*
 * Passes data through unchanged, handing each Tuple to a sink when the filter configuration
 * enables writing tuples. Each configuration from the exposed flow is mirrored into the filter
 * engine by setting its rate and clock-jump mode. An error in that chain sets the rate to 0 and
 * ends the flow. The transformer relays items through a channel, so tuple handling runs in a child
 * coroutine before each item goes downstream.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class FilterProcessor(
    private val filterEngine: EngineApi,
    private val tupleSink: TupleHandler,
    private val delayUntilStartConfig: DelayUntilStartConfig,
    sdkConfiguration: SdkConfiguration,
    coroutineScope: CoroutineScope,
) : ProcessorBase<FilterEngineConfiguration>(coroutineScope, 0) {
    val filteredFlow: Flow<FilterEngineConfiguration?> = exposedFlow
        .onEach { rate ->
            val configMap = sdkConfiguration.configFlow().first()
            // When the flag is absent or parses to null, clock-jump control defaults to enabled.
            val allowJumps = parseBooleanValue(configMap["filterengine_clock_jump_control_enabled"]) ?: true
            // A missing configuration counts as rate 0
            val currentRate = rate?.rate ?: 0
            // Rate 0 always allows jumps. A nonzero rate disallows them only when control is
            // enabled; otherwise the previous setting stays.
            if (currentRate == 0) {
                filterEngine.allowClockJumps(true)
            } else if (allowJumps) {
                filterEngine.allowClockJumps(false)
            }
            filterEngine.setRate(currentRate)
        }
        .catch { filterEngine.setRate(0) }

    override fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> = { upstream ->
        val relay = Channel<BaseData>()
        val forwarded = flow {
            try {
                upstream.collect { emit(it) }
            } finally {
                // Closing the relay when upstream ends or fails ends the for loop below, so the
                // channelFlow can complete.
                relay.close()
            }
        }
        channelFlow {
            launch {
                // Each tuple is handled with the first value of the exposed flow before it is sent
                // on. Downstream therefore sees it only after the sink returns, and the unbuffered
                // channel makes upstream wait for downstream.
                forwarded.collect { tuple ->
                    if (tuple is Tuple) processTuple(tuple, exposedFlow.first())
                    relay.send(tuple)
                }
            }
            for (tuple in relay) {
                send(tuple)
            }
        }
    }

    /**
     * Sink failures are logged with the processor and data type names and then swallowed, so one
     * failing tuple does not stop the stream.
     */
    private suspend fun processTuple(tuple: Tuple, rate: FilterEngineConfiguration?) {
        runCatching {
            if (rate?.writingTuples == true) {
                tupleSink.handleTuple(tuple)
            }
        }.onFailure { e ->
            val attributes = hashMapOf(
                "processor" to this::class.java.simpleName,
                "data_type" to tuple::class.java.simpleName,
            )
            SdkLogger.logError(this::class.java.simpleName, "Processing failure", attributes, e)
        }
    }

    override suspend fun processData(config: FilterEngineConfiguration, data: BaseData): Nothing = error("unused")
}
