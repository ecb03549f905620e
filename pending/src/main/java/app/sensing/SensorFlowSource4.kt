package app.sensing

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class SensorFlowSource4(
    private val phoneWrapper: ActivityFlowSource3,
    private val filterEngineTimeProvider: FilterTimeProvider,
) : DataSourceFlow() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {

        // Throws ClassCastException unless config is a FilterConfig.
        config as FilterConfig

        // The window is converted from seconds to milliseconds, e.g. 30 s gives 30000 ms.
        val activityWrapper = phoneWrapper.observeSince(
            baseMillis = TimeUnit.SECONDS.toMillis(
                config.windowSeconds,
            )
        )

        // Consecutive equal inputs are dropped before they reach the output flow.
        val activityFlow = SensorInputFlow(activityWrapper, this)
            .distinctUntilChanged()

        return SensorOutputFlow(activityFlow, this)
    }
}
