/*
 * Maps each upstream DeviceState to one UiEvent chosen from its screen-on and locked flags,
 * emitting in upstream order.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventFlow(
    private val upstream: Flow<DeviceState>,
    private val lockStateSource: ScreenStateConfigFlow,
) : Flow<UiEvent> {
    override suspend fun collect(collector: FlowCollector<UiEvent>) {
        upstream.collect { state ->
            val event = if (state.isScreenOn) {
                if (state.isLocked) UiEvent.SCREEN_ON_LOCKED else UiEvent.SCREEN_ON_UNLOCKED
            } else {
                if (state.isLocked) UiEvent.SCREEN_OFF_LOCKED else UiEvent.SCREEN_OFF_UNLOCKED
            }
            collector.emit(event)
        }
    }
}
