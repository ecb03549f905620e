/*
 * Relays tuples from a source flow into a producer channel, holding back some until a high-level
 * recording start arrives. Each call to run builds fresh shared state: a mutex, a high-recording
 * flag and an insertion-ordered map from held tuples to their pending jobs. It hands that state to
 * a TupleEmitter, which routes tuples matching the config into processTuple. Inside processTuple,
 * every read and write of the flag and the map happens under the mutex.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

class FilteredTupleCollector(
    private val source: Flow<Tuple>,
    private val filter: DelayUntilStartConfig
) {
    suspend fun run(channel: ProducerScope<Tuple>) {
        val lock = Mutex()
        val highRecording = Ref.BooleanRef()
        val map = LinkedHashMap<Tuple, Job>()
        source.collect(TupleEmitter(filter, channel, lock, highRecording, map))
    }

    companion object {
        /**
         * Cancels each held tuple's job before sending that tuple, so held tuples come out in
         * insertion order, and then empties the map.
         */
        suspend fun sendEntries(entries: MutableMap<Tuple, Job>, channel: ProducerScope<Tuple>) {
            val iterator = entries.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                entry.value.cancel()
                channel.send(entry.key)
            }
            entries.clear()
        }

        suspend fun processTuple(
            lock: Mutex,
            channel: ProducerScope<Tuple>,
            highRecording: Ref.BooleanRef,
            map: MutableMap<Tuple, Job>,
            timing: DelayUntilStartConfig,
            tuple: Tuple
        ) {
            lock.withLock {
                if (tuple !is StartStopTuple) {
                    if (highRecording.element) {
                        channel.send(tuple)
                    } else {
                        // Held back with a pending job until a high-level start flushes it
                        map[tuple] = channel.launch(
                            block = TupleFlushTask(timing, lock, tuple, map, channel)
                        )
                    }
                    return
                }
                // Start/stop tuples always pass through and reset the flag; with A and B held, a
                // HIGH start sends itself first, then A, then B.
                channel.send(tuple)
                highRecording.element =
                    tuple.recordingLevel == StartStopTuple.RecordingLevel.HIGH
                if (highRecording.element) {
                    sendEntries(map, channel)
                }
            }
        }
    }
}
