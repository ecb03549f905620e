/*
 * Wraps a list of scanned access points together with a total_nearby_ap count for Gson; describe()
 * returns wifiscan.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * totalNearbyAp is passed in separately, so nothing here ties it to the size of wifiList.
 */
internal data class WifiScanListTuple(
    @SerializedName("wifi_list") private val wifiList: List<WifiScan>,
    @SerializedName("total_nearby_ap") private val totalNearbyAp: Int
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "wifiscan"
    }

}
