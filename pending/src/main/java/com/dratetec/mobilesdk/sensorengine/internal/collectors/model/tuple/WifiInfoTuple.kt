package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import t9.c_2

/**
 * isOn alone is nullable; isConnected must always be given, even when isOn is null.
 */
internal data class WifiInfoTuple(
    @c_2("reason") private val reason: String,
    @c_2("isConnected") private val isConnected: Boolean,
    //indicates if wifi is on or off.
    @c_2("isOn") private val isOn: Boolean?,
    @c_2("ts") private val timestamp: Long,
) : BaseData(), Tuple, NamedItem{

    override fun describe(): String {
        return "wifiInfo"
    }
}
