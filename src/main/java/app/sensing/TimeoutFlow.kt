/*
 * Maps each upstream Int to a TelephoneEvent and passes it on. collect wraps the downstream
 * collector in FilteredFlowCollector and collects the upstream with it.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple.TelephoneEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimeoutFlow(
    private val upstream: Flow<Int>,
    private val filter: SensorFlowSource4
) : Flow<TelephoneEvent> {

    class FilteredFlowCollector(
        private val collector: FlowCollector<TelephoneEvent>,
        private val filter: SensorFlowSource4
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            val event = let {
                // 0, 1 and 2 map to idle, ringing and off-hook. Any other value, such as -1 or 3,
                // becomes CALL_STATE_UNAVAILABLE rather than raising an error.
                when (value) {
                    0 -> TelephoneEvent.CALL_STATE_IDLE
                    1 -> TelephoneEvent.CALL_STATE_RINGING
                    2 -> TelephoneEvent.CALL_STATE_OFFHOOK
                    else -> TelephoneEvent.CALL_STATE_UNAVAILABLE
                }
            }
            collector.emit(event)
        }

    }

    override suspend fun collect(collector: FlowCollector<TelephoneEvent>) {
        upstream.collect(FilteredFlowCollector(collector, filter))
    }
}
