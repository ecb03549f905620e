/*
 * Passes each BaseData through unchanged while letting StateAffecting data advance the current
 * recording state. The current state's nextState picks the new mode, which is applied through the
 * StateSource; when nextState returns null an analytics entry records that the state did not
 * change.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateAffecting
import kotlinx.coroutines.CoroutineScope

class StateChangeHandler(
    coroutineScope: CoroutineScope,
    private val recordingManager: LocationSource,
    private val stateChanger: StateSource,
) : ProcessorBase<StoppedState>(coroutineScope, 0) {

    override suspend fun processData(
        caller: StoppedState,
        input: BaseData,
    ): BaseData {
        // also returns the input itself whether or not a state change happens.
        return input.also {
            if (it is StateAffecting) {
                // PersistsState data tagged with a different state name than the current one
                // causes no transition.
                if (it is PersistsState && it.trackingState != recordingManager.getState()?.stateName) {
                    // Data persisted for another state is passed through unchanged.
                    return it
                }
                // getState is read again here; with no current state nothing is applied or logged.
                recordingManager.getState()?.let { state ->
                    state.nextState(it)?.also { mode ->
                        stateChanger.applyState(mode)
                    } ?: run {
                        Analytics.log(
                            this::class.java, "this::class.java.simpleName", Logger,
                            "No change in state.", mapOf(
                                "stateName" to state.stateName,
                                "data" to it.toString()
                            ),
                            null
                        )
                    }
                }
            }
        }
    }
}
