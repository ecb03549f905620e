package app.sensing

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.selects.select

/**
 * Groups items from source into lists, each ending at batchSize items or after intervalMs,
 * whichever comes first.
 */
class BatchingEmitter<T>(private val source: Flow<T>, private val intervalMs: Long, private val batchSize: Int) {

    /**
     * Repeatedly starts the collection and releases after a fixed interval of time (can be 0) or
     * batch size
     */
    @ExperimentalCoroutinesApi
    suspend fun emit(producerScope: ProducerScope<List<T>>) {
        with(producerScope) {
            // With a zero buffer the source is only pulled while a batch is reading, so no items
            // pile up between batches.
            val merged = source.buffer(0).produceIn(this)
            var sourceEnded = false
            //this loop makes sure that the source flow is collected restarted
            while (true) {
                val buffer = mutableListOf<T>()
                // The timer ends a batch that has fewer than batchSize items once intervalMs has
                // passed.
                val timerChannel = produce {
                    delay(intervalMs)
                    send(Unit)
                }
                val collectChannel = produce {
                    //using closable and take to control flow collection
                    merged.receiveAsFlow().onCompletion { cause ->
                        //when the merged channel is closed, the outer producer channel closes after this batch
                        if (cause == null) sourceEnded = true
                    }.take(batchSize).collect { i ->
                        buffer.add(i)
                    }
                    // notifying batch completed
                    send(Unit)
                }
                try {
                    // Whichever channel delivers first ends the current batch.
                    select<Unit> {
                        collectChannel.onReceive {
                            //collection completed!
                        }
                        timerChannel.onReceive {
                            //time elapsed!!!
                        }
                    }
                } finally {
                    //handling complete, both should be explicitly canceled if not completed yet
                    timerChannel.cancel()
                    // Cancelling the channel that lost the race stops it from taking more items
                    // from merged.
                    collectChannel.cancel()
                }
                // A batch with no items sends nothing, and toList sends a copy rather than the
                // list being filled.
                if (buffer.isNotEmpty()) {
                    send(buffer.toList())
                }
                if (sourceEnded) {
                    producerScope.close()
                    return
                }
            }
        }
    }
}
