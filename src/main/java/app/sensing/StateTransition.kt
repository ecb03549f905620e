package app.sensing

/**
 * Data class holding relevant information for a state change from a certain caller
 *
 * @param newState The new state to set to
 * @param transitionReason the reason why state transition was triggered
 * @param uploaderSchedulerTrigger the trigger passed on to the uploader scheduler
 */
data class StateTransition(
    val newState: StateLabel,
    val transitionReason: String,
    val uploaderSchedulerTrigger: DriveState
)
