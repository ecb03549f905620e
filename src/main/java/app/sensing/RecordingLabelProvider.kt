/*
 * Names the current recording by the configured mode's description, or an empty string when any
 * link in the chain is null.
 */
package app.sensing

class RecordingLabelProvider constructor(
    private val recordingManager: LocationSource
) : NamedSource2 {
    override fun getName(): String =
        recordingManager.currentState()?.stateConfigParams?.configuredMode?.description ?: ""
}
