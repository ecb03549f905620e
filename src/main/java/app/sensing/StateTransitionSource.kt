/*
 * Broadcasts state transitions to observers with no replay, so a late subscriber misses earlier
 * transitions.
 */
package app.sensing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class StateTransitionSource : StateSource {
    private val stateEvents = MutableSharedFlow<StateTransition>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun observeState(): Flow<StateTransition> = stateEvents.asSharedFlow()

    override fun applyState(stateTransition: StateTransition) {
        // tryEmit never suspends; with one buffer slot and DROP_OLDEST, a slow collector loses the
        // older pending transition instead of blocking the caller.
        stateEvents.tryEmit(stateTransition)
    }
}
