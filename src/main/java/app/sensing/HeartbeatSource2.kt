package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * Source of internal heartbeat events
 */
interface HeartbeatSource2 {
    /**
     * Returns a flow of heartbeat events
     */
    fun heartbeatFlow(): Flow<HeartbeatTrigger>

    /**
     * Heartbeat event carrying the reason it was triggered
     */
    data class HeartbeatTrigger(
        internal val reason: app.sensing.HeartbeatReason,
        internal val pushData: app.sensing.BaseRecord? = null,
    )
}
