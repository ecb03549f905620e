/*
 * Flow collector that sends tuples failing the config's predicate straight to the channel.
 * Matching tuples go to FilteredTupleCollector.processTuple, together with the shared lock, flag
 * and map.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class TupleEmitter(
    private val filter: DelayUntilStartConfig,
    private val channel: ProducerScope<Tuple>,
    private val lock: Mutex,
    private val highRecording: Ref.BooleanRef,
    private val map: MutableMap<Tuple, Job>
) : FlowCollector<Tuple> {
    override suspend fun emit(value: Tuple) {
        if (filter.predicate(value)) {
            FilteredTupleCollector.processTuple(lock, channel, highRecording, map, filter, value)
        } else {
            // These tuples never take the lock, so they can reach the channel ahead of tuples
            // still held.
            channel.send(value)
        }
    }
}
