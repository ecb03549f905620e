/*
 * Exposes one hot shared flow of untyped events; both observe methods return read-only views of
 * it, and late collectors get no replay.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventFlowSource(val converter: EventConverter) : ActivityFlowSource3 {
    val channel = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    override fun observeAll() = channel.asSharedFlow()
    
    override fun observeSince(since: Long) = channel.asSharedFlow()
}
