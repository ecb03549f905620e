/*
 * Relays engine events from callbacks into a shared flow and keeps a nullable Boolean state.
 * onResult launches the emit on the given scope, so callers never suspend. getFlow hands out the
 * writable state, while the other accessors return read-only views.
 */
package app.sensing

import app.events.EngineEvent
import app.events.EventRelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EventHub(private val scope: CoroutineScope) : EventRelay, FlowProvider, ResultCallback<EngineEvent> {
    /**
     * With no replay or buffer, an event emitted while no one collects is dropped.
     */
    private val eventFlow = MutableSharedFlow<EngineEvent>()
    private val _events: SharedFlow<EngineEvent> = eventFlow.asSharedFlow()
    private val _state = MutableStateFlow<Boolean?>(null)
    private val state: StateFlow<Boolean?> = _state.asStateFlow()

    override fun onResult(event: EngineEvent) {
        scope.launch {
            eventFlow.emit(event)
        }
    }

    override fun events(): SharedFlow<EngineEvent> = _events

    override fun flowOfEvents(): StateFlow<Boolean?> = state

    override fun getFlow(): MutableStateFlow<Boolean?> = _state

}
