/*
 * Builds the screen-state source flow. The configuration is cast to UiTupleConfiguration and its
 * poll interval is turned into milliseconds for observeById. The events are wrapped in
 * UiEventFlow, repeats of the same value in a row are dropped, and the result is wrapped as
 * tuples.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.sensing.UiTupleFlow as ScreenStateTupleFlow

class ScreenStateConfigFlow(
    private val screenStateWrapper: FlowByIdSource,
    val filterEngineTimeProvider: FilterTimeProvider
) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> {
        // Any other configuration type throws ClassCastException.
        val configuration = config as UiTupleConfiguration
        val events =
            screenStateWrapper.observeById(
                TimeUnit.SECONDS.toMillis(
                    configuration.pollIntervalSeconds
                )
            )
        return ScreenStateTupleFlow(
            UiEventFlow(events, this).distinctUntilChanged(),
            this
        )
    }
}
