/*
 * Waits maxDelayMillis and then, while holding flushLock, removes and cancels the job stored for
 * key and sends key to sink.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TupleFlushTask(
    private val timing: DelayUntilStartConfig,
    private val flushLock: Mutex,
    private val key: Tuple,
    private val jobs: MutableMap<Tuple, Job>,
    private val sink: SendChannel<Tuple>
) {
    suspend fun run() {
        delay(timing.maxDelayMillis)
        flushLock.withLock {
            // remove() returns null when no job is stored for key; cancel() is then skipped, but
            // key is still sent.
            jobs.remove(key)?.cancel()
            sink.send(key)
        }
    }
}
