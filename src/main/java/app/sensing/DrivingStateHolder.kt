/*
 * Holds one driving state, starting at NOT_DRIVING; setState replaces it and getFlow exposes it
 * read-only.
 */
package app.sensing

import app.driving.DrivingState
import app.sensing.ManualStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** StateFlow-backed ManualStateManager implementation. */
internal class DrivingStateHolder : ManualStateManager, FlowSource2<DrivingState> {
    private val stateFlow = MutableStateFlow(DrivingState.NOT_DRIVING)

    override fun getFlow(): StateFlow<DrivingState> = stateFlow.asStateFlow()
    /**
     * StateFlow drops equal values, so setting the current state again emits nothing to
     * collectors.
     */
    override fun setState(state: DrivingState) { stateFlow.value = state }
}
