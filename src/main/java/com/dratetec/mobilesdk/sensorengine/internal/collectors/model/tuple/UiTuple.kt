/*
 * Records one screen or shutdown event with its timestamp, written by Gson under ts and event;
 * describe() returns ui.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

internal data class UiTuple(
    @SerializedName("ts") private val timestamp: Long,
    @SerializedName("event") private val uiEvent: UiEvent,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "ui"
    }

    /**
     * With no SerializedName here, the JSON value is the constant name, such as SCREEN_ON_LOCKED.
     */
    internal enum class UiEvent {
        SCREEN_ON_LOCKED, SCREEN_ON_UNLOCKED, SCREEN_OFF_LOCKED, SCREEN_OFF_UNLOCKED, SHUTDOWN
    }

}
