package app.sensing

import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Call-state flows. [observeAll] emits the current call state on start and
 * again on every PHONE_STATE broadcast; when buildMaster.isPermissionGated,
 * it first waits for READ_PHONE_STATE to be granted.
 */
internal class PhoneStateSource(
    private val broadcastFlow: QueryFlowSource,
    private val telephonyManager: TelephonyManager,
    private val buildMaster: BuildMaster,
    private val permissionChecker: StringFilter,
    private val permissionWatcher: PermissionWatcher,
) : ActivityFlowSource3 {
    /** Push-flow Int of call state.  */
    override fun observeAll(): Flow<Int> =
        BroadcastCallStateFlow(broadcastFlow.observeByNames("android.intent.action.PHONE_STATE"))
            .onStart { emit(telephonyManager.callState) }
            .onStart {
                // The onStart added last runs first, so the permission wait finishes before the
                // initial call state is read.
                if (buildMaster.isPermissionGated) {
                    permissionWatcher.awaitPermissions(listOf(Manifest.permission.READ_PHONE_STATE))
                }
            }

    /**
     * Polls the call state every [queryIntervalMillis]. Under
     * buildMaster.isPermissionGated, emits -1 while READ_PHONE_STATE isn't granted.
     */
    override fun observeSince(queryIntervalMillis: Long): Flow<Int> =
        flow {
            // Loops until the collector cancels; delay() is where cancellation takes effect.
            while (true) {
                // -1 is not a TelephonyManager call state; it marks a missing READ_PHONE_STATE
                // permission.
                val state =
                    if (buildMaster.isPermissionGated &&
                        !permissionChecker.matches(Manifest.permission.READ_PHONE_STATE)
                    ) {
                        -1
                    } else {
                        telephonyManager.callState
                    }
                emit(state)
                // The first state goes out at once, and then one goes out after each interval.
                delay(queryIntervalMillis)
            }
        }

    private inner class BroadcastCallStateFlow(
        private val intents: Flow<Intent>,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            intents.collect(CallStateMapper(collector))
        }

        /** Maps PHONE_STATE broadcast to current call-state. */
        private inner class CallStateMapper(private val collector: FlowCollector<Int>) : FlowCollector<Intent> {
            override suspend fun emit(value: Intent) {
                // The intent's extras are ignored; the state is read again from TelephonyManager.
                collector.emit(telephonyManager.callState)
            }
        }
    }
}
