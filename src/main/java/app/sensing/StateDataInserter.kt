/*
 * Forwards each recorded state's transition to the collector hub for as long as the recorder's
 * state flow emits, collecting on the main dispatcher.
 */
package app.sensing

import kotlinx.coroutines.withContext

internal class StateDataInserter(
    private val recordingManager: RecordingManager,
    private val collectorManager: CollectorHub,
    private val dispatcherProvider: DispatcherProvider
) : SuspendAction {
    private suspend fun insertStateDataPoint(configuredState: ConfiguredState) {
        // Any failure is logged at info level and swallowed, so one bad state does not stop later
        // states from being collected.
        try {
            collectorManager.emitState(configuredState.stateConfigParams.stateTransition)
        } catch (throwable: Throwable) {
            Logger.logInfo(this.javaClass.simpleName, "State data insertion failure", emptyMap(), throwable)
        }
    }

    override suspend fun execute() {
        withContext(dispatcherProvider.getMainDispatcher()) {
            recordingManager.stateFlow().collect(::insertStateDataPoint)
        }
    }
}
