/*
 * Counts active wakeup windows and forwards each trigger to the primary channel collector as a
 * client event. handleTrigger starts two independent coroutines: one holds the count up by one for
 * five seconds, and the other maps the trigger to an event and sends it.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

internal class WakeupTriggerController(
    private val scope: CoroutineScope,
    private val collectorManager: CollectorHub,
) : UserActivityListener {

    private val triggerChannel = MutableSharedFlow<Int>()
    /**
     * Keeps a running sum of the +1/-1 deltas starting from 0, shared eagerly with replay 1 so new
     * subscribers get the current count; two triggers two seconds apart yield 0, 1, 2, 1, 0.
     */
    override val wakeupFlow: SharedFlow<Int> = triggerChannel
        .scan(0) { acc, v -> acc + v }
        .shareIn(scope, SharingStarted.Eagerly, replay = 1)

    override fun handleTrigger(trigger: TriggerType) {
        scope.launch {
            try {
                triggerChannel.emit(1)
                delay(5_000)
            } finally {
                // Runs on cancellation too, so the count returns to its prior value.
                triggerChannel.emit(-1)
            }
        }
        scope.launch {
            val type = when (trigger) {
                TriggerType.BLUETOOTH_CONNECT -> ClientEventData.Companion.Type.WakeupBluetoothConnect
                TriggerType.GEOFENCE -> ClientEventData.Companion.Type.WakeupGeofence
                TriggerType.USER_ACTIVITY -> ClientEventData.Companion.Type.WakeupActivity
            }
            val channelFlowCollector = collectorManager.primaryCollectors
                .filterIsInstance<ChannelFlowSource>()
                .first()
            val value = channelFlowCollector.factory.map(type)
            channelFlowCollector.channel.send(value)
        }
    }
}
