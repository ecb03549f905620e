/*
 * Builds the sensor source flow. It observes activity over the configured poll interval and passes
 * it through the input flow wrapper. Consecutive duplicates are dropped, and the result is wrapped
 * in the output flow.
 */
package app.sensing

import app.sensing.TelephoneTupleConfiguration as FilterConfig
import app.sensing.TelephoneTupleFlow as SensorOutputFlow
import app.sensing.TimeoutFlow as SensorInputFlow
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class SensorFlowSource4(
    private val phoneWrapper: ActivityFlowSource3,
    val filterEngineTimeProvider: FilterTimeProvider,
) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {

        // Smart cast: any other configuration type throws ClassCastException here.
        config as FilterConfig

        // The poll interval is in seconds, so 30 becomes 30000 ms.
        val activityWrapper = phoneWrapper.observeSince(
            TimeUnit.SECONDS.toMillis(
                config.pollIntervalSeconds,
            )
        )

        val activityFlow = SensorInputFlow(activityWrapper, this)
            .distinctUntilChanged()

        return SensorOutputFlow(activityFlow, this)
    }
}
