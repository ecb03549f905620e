/*
 * Records whether Wi-Fi is connected and, optionally, switched on, with a reason and a timestamp;
 * describe() returns wifiInfo.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, a null isOn is left out of the JSON rather than written as null.
 */
internal data class WifiInfoTuple(
    @SerializedName("reason") private val reason: String,
    @SerializedName("isConnected") private val isConnected: Boolean,
    //indicates if wifi is on or off.
    @SerializedName("isOn") private val isOn: Boolean?,
    @SerializedName("ts") private val timestamp: Long,
) : BaseData(), Tuple, NamedItem{

    override fun describe(): String {
        return "wifiInfo"
    }
}
