/*
 * Applies manually requested driving states: each request is mapped to its state object and passed
 * to the state changer as a "Manual" transition.
 */
package app.sensing

import app.driving.DrivingState

class ManualStateSyncer constructor(
    private val manualStateRequests: FlowSource2<DrivingState>,
    private val stateChanger: StateSource
) : UploadGate {
    /**
     * Does not return while the request flow keeps emitting; the uploader scheduler trigger is
     * always NO_CHANGE, so manual changes never signal the uploader.
     */
    override suspend fun await() {
        manualStateRequests.flow.collect { drivingState ->
            stateChanger.applyState(
                StateTransition(
                    newState = when (drivingState) {
                        DrivingState.DRIVING -> OneCmtDrivingType.INSTANCE
                        DrivingState.NOT_DRIVING -> OneCmtNotDrivingState.INSTANCE
                    },
                    transitionReason = "Manual",
                    uploaderSchedulerTrigger = DriveState.NO_CHANGE
                )
            )
        }
    }
}
