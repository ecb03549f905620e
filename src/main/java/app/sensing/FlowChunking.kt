package app.sensing

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Groups the upstream values into lists of at most [maxSize] values. A list goes downstream as soon
 * as it is full, or once [timeout] has passed since its first value arrived; what is left goes
 * when the upstream completes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.chunked(timeout: Duration, maxSize: Int): Flow<List<T>> = channelFlow {
    val upstream = produceIn(this)
    var chunk = ArrayList<T>(maxSize)
    var firstArrival = TimeSource.Monotonic.markNow()
    while (true) {
        // Null means the chunk's time ran out before another value arrived.
        val next: ChannelResult<T>? = if (chunk.isEmpty()) {
            upstream.receiveCatching()
        } else {
            select {
                upstream.onReceiveCatching { it }
                onTimeout(timeout - firstArrival.elapsedNow()) { null }
            }
        }
        if (next != null && next.isClosed) {
            if (chunk.isNotEmpty()) send(chunk)
            next.exceptionOrNull()?.let { throw it }
            return@channelFlow
        }
        if (next != null) {
            if (chunk.isEmpty()) firstArrival = TimeSource.Monotonic.markNow()
            chunk.add(next.getOrThrow())
        }
        if (next == null || chunk.size >= maxSize) {
            send(chunk)
            chunk = ArrayList(maxSize)
        }
    }
}
