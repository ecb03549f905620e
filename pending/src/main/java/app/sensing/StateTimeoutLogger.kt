/*
 * Logs that a state timeout started, with the configured length in seconds and the collector's
 * class name as tag, then emits CONFIG_CHANGE to that collector.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

class StateTimeoutLogger(private val timeoutConfig: StateTimeoutConfiguration) {
    suspend fun logStart(collectedFlow: FlowCollector<SensorDataValidator.ResetReason>) {
        Logger.logInfo(
            collectedFlow::class.java.simpleName,
            "State timeout started.",
            hashMapOf("Length" to timeoutConfig.timeoutSeconds.toString()),
            null
        )
        collectedFlow.emit(SensorDataValidator.ResetReason.CONFIG_CHANGE)
    }
}
