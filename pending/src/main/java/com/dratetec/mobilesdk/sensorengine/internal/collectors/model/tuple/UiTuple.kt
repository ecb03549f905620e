package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import t9.c_2

internal data class UiTuple(
    @c_2("ts") private val timestamp: Long,
    @c_2("event") private val uiEvent: UiEvent,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "ui"
    }

    /**
     * The screen constants pair on or off with locked or unlocked, giving four combinations;
     * SHUTDOWN pairs with neither.
     */
    internal enum class UiEvent {
        SCREEN_ON_LOCKED, SCREEN_ON_UNLOCKED, SCREEN_OFF_LOCKED, SCREEN_OFF_UNLOCKED, SHUTDOWN
    }

}
