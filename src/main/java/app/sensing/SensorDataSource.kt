package app.sensing

import app.sensing.PhoneConfiguration as SamplingConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformLatest

/**
 * A flow for a PhoneWrapper instance.
 * @property phoneWrapper the phone wrapper instance
 * @property timeProvider the time provider instance
 * @property filterEngineTimeProvider the filter engine time provider instance
 * @see SamplingConfig
 * @see TransitionReducer
 * @see TimedSampleFlow
 * @see FilteredFlow
 */
class SensorDataSource(
    private val phoneWrapper: ActivityFlowSource3,
    val timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider
): BaseCollector() {
    /**
     * A flow that reduces data from the phone wrapper that has been transformed and filtered.
     */
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<*> {
        // This cast throws ClassCastException for any configuration that is not a SamplingConfig.
        val samplingConfig = config as SamplingConfig
        // The stages run in this order: reduce, then transform, then timed sampling. Reordering
        // them changes what each stage receives.
        val reducedFlow = phoneWrapper.observeAll().scan(
            0,
            TransitionReducer()::invoke
        )
        val transformedFlow = reducedFlow.drop(1)
        val syncFlow = transformedFlow.transformLatest(
            { TimedSampleFlow(samplingConfig).collect(this, it) }
        )
        return FilteredFlow(syncFlow, this)
    }
}
