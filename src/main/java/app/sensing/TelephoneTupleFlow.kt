/*
 * Cold flow that maps telephone events to TelephoneTuples: every collect starts a fresh collection
 * of the upstream flow through a new TelephoneTupleCollector, so each collector gets its own
 * timestamps and cancellation.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TelephoneTupleFlow(
    private val upstream: Flow<TelephoneTuple.TelephoneEvent>,
    private val telephonyConfig: SensorFlowSource4,
) : Flow<TelephoneTuple> {

    override suspend fun collect(collector: FlowCollector<TelephoneTuple>) {
        upstream.collect(
            TelephoneTupleCollector(
                collector,
                telephonyConfig,
            )
        )
    }
}
