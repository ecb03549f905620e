/*
 * Records one call state with its timestamp, written by Gson under ts and call_state, and
 * describe() returns call_state.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

internal data class TelephoneTuple(
    @SerializedName("ts") private val timestamp: Long,
    @SerializedName("call_state") private val callState: TelephoneEvent
): BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "call_state"
    }

    /**
     * Gson writes these constants by their names, for example CALL_STATE_IDLE.
     */
    enum class TelephoneEvent {
        CALL_STATE_RINGING, CALL_STATE_OFFHOOK, CALL_STATE_IDLE, CALL_STATE_UNAVAILABLE
    }
}
