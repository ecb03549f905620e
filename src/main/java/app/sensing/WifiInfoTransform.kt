package app.sensing

import kotlinx.coroutines.flow.FlowCollector

/**
 * Asks for a Wi-Fi record when the driving state changes and, while driving, again every
 * heartbeat; each request carries its reason.
 */
class WifiInfoTransform(private val config: WifiInfoTupleConfiguration) : suspend (FlowCollector<String>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>, driving: Boolean) {
        collector.emit("state_change")
        if (driving) {
            repeatWithDelay(config.heartbeatDurationMillis, config.heartbeatDurationMillis) { collector.emit("heartbeat") }
        }
    }
}
