package app.sensing

import app.state.DrivingState

class ManualStateSyncer constructor(
    private val manualStateRequests: FlowSource2<DrivingState>,
    private val stateChanger: StateSource
) : UploadGate {
    /**
     * Does not return while the request flow stays active. Every manual request is applied in
     * arrival order.
     */
    override suspend fun await() {
        manualStateRequests.flow().collect { drivingState ->
            stateChanger.applyState(
                StateTransition(
                    nextState = when (drivingState) {
                        DrivingState.DRIVING -> DrivingType.DRIVING
                        DrivingState.NOT_DRIVING -> NotDrivingType.NOT_DRIVING
                    },
                    transitionReason = "Manual",
                    isCalibratingEnabled = DriveState.NO_CHANGE
                )
            )
        }
    }
}
