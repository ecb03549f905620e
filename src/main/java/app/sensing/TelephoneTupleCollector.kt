/*
 * Converts each collected telephone event into a TelephoneTuple and emits it to the downstream
 * collector, suspending until downstream accepts it.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple
import kotlinx.coroutines.flow.FlowCollector

internal class TelephoneTupleCollector(
    private val downstream: FlowCollector<TelephoneTuple>,
    private val telephonyConfig: SensorFlowSource4,
) : FlowCollector<TelephoneTuple.TelephoneEvent> {
    override suspend fun emit(value: TelephoneTuple.TelephoneEvent) {
        downstream.emit(
            TelephoneTuple(
                timestamp = telephonyConfig.filterEngineTimeProvider.toMillis(),
                callState = value
            )
        )
    }
}
