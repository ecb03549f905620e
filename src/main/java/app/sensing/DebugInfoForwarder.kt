/*
 * For each state the recording manager emits, publishes its name and transition reason as debug
 * metadata; execute suspends for as long as that state flow runs.
 */
package app.sensing

class DebugInfoForwarder(
    private val recordingManager: LocationSource,
    private val debugInfoPublisher: MetadataSink
) : Suspendable2 {

    override suspend fun execute() {
        recordingManager.states().collect {
            debugInfoPublisher.apply(mapOf(
                    "state" to it.stateName,
                    "transition_reason" to it.stateConfigParams.newState.transitionReason,
            ))
        }
    }
}
