/*
 * Exposes a Boolean event stream as a read-only shared flow, so collectors receive only values
 * emitted after they subscribe.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class DisplayEventChannel constructor(
    private val converter: DisplayConverter
) : ObservableStateSource {

    /**
     * No replay and a single buffer slot: one emission can wait for slow collectors, and a further
     * emit suspends until they catch up.
     */
    private val channel: MutableSharedFlow<Boolean> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun observe(): Flow<Any?> = channel.asSharedFlow()
}
