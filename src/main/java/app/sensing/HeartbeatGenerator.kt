/*
 * Turns three inputs into heartbeat triggers and merges them into one flow: explicit process
 * calls, location-mode and power-connected broadcasts, and status updates from the location
 * source. Location-mode broadcasts and status updates both ask the permission checker whether
 * anything changed, and they emit only when something did. A failure while building a trigger from
 * a broadcast is logged, and that broadcast is dropped.
 */
package app.sensing

import android.content.Intent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext

/**
 * Filters broadcasts and converts to heartbeats
 */
internal class HeartbeatGenerator @Inject constructor(
    broadcastFlow: QueryFlowSource,
    recordingManager: LocationSource,
    private val dispatcherProvider: CoroutineDispatchers,
    private val permissionChangeChecker: PermissionStateProvider,
    private val heartbeatReasonMapper: EmptyMarker
) : HeartbeatSource2, ConfigStore {

    /**
     * With no replay or buffer, any trigger emitted while nothing collects heartbeatFlow is
     * dropped.
     */
    private val triggers = MutableSharedFlow<HeartbeatSource2.HeartbeatTrigger>()

    private val intentFlow: Flow<HeartbeatSource2.HeartbeatTrigger> =
        broadcastFlow.observeByNames(LOCATION_MODE_CHANGED, Intent.ACTION_POWER_CONNECTED)
            .mapNotNull { intent ->
                try {
                    when (intent.action) {
                        LOCATION_MODE_CHANGED -> {
                            buildPermissionChangeHeartbeat()
                        }
                        Intent.ACTION_POWER_CONNECTED -> HeartbeatSource2.HeartbeatTrigger(
                            TrackingEvent.POWERED,
                            null
                        )
                        else -> null
                    }
                } catch (e: Throwable) {
                    logInfo(
                        "Heartbeat generation failure",
                        this@HeartbeatGenerator::class.java.simpleName, e
                    )
                    // Returning null makes mapNotNull skip this broadcast instead of letting the
                    // error end the flow.
                    null
                }
            }

    /**
     * Every status emission triggers a fresh permission check, and the status value itself is
     * ignored.
     */
    private val permissionChangeFlow: Flow<HeartbeatSource2.HeartbeatTrigger> =
        recordingManager.statusFlow
            .mapNotNull { buildPermissionChangeHeartbeat() }

    override fun heartbeatFlow(): Flow<HeartbeatSource2.HeartbeatTrigger> =
        merge(triggers, intentFlow, permissionChangeFlow)

    override suspend fun process(reason: TrackingEvent, extras: HeartbeatExtras?) {
        // Emits on the main dispatcher, and extras are not carried into the trigger.
        withContext(dispatcherProvider.mainDispatcher) {
            triggers.emit(HeartbeatSource2.HeartbeatTrigger(reason, null))
        }
    }

    private fun buildPermissionChangeHeartbeat(): HeartbeatSource2.HeartbeatTrigger? {
        val changeReason = permissionChangeChecker.checkChange()
        // NOTHING_CHANGED yields null, so the callers' mapNotNull emits nothing.
        return if (changeReason != StartReason.NOTHING_CHANGED) {
            HeartbeatSource2.HeartbeatTrigger(heartbeatReasonMapper.toEmpty(changeReason), null)
        } else {
            logDebug("Nothing changed, heartbeat not created")
            null
        }
    }
    companion object {
        // Permissions broadcast
        private const val LOCATION_MODE_CHANGED = "android.location.PROVIDERS_CHANGED"
    }
}
