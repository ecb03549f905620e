package app.sensing

import android.telephony.TelephonyManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple.TelephoneEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Names each call state the phone reports; -1 (no READ_PHONE_STATE permission) and any unknown
 * state count as unavailable.
 */
internal class SensorInputFlow(
    private val upstream: Flow<Int>,
    private val source: SensorFlowSource4,
) : Flow<TelephoneEvent> {
    override suspend fun collect(collector: FlowCollector<TelephoneEvent>) {
        upstream.collect { state ->
            collector.emit(
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> TelephoneEvent.CALL_STATE_IDLE
                    TelephonyManager.CALL_STATE_RINGING -> TelephoneEvent.CALL_STATE_RINGING
                    TelephonyManager.CALL_STATE_OFFHOOK -> TelephoneEvent.CALL_STATE_OFFHOOK
                    else -> TelephoneEvent.CALL_STATE_UNAVAILABLE
                }
            )
        }
    }
}
