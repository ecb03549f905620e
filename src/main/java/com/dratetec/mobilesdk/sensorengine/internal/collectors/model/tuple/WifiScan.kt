/*
 * Holds one access point seen in a Wi-Fi scan, used as an element of WifiScanListTuple's
 * wifi_list.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName

/**
 * Because age has a default and comes before isConnected, a caller that omits age has to pass
 * isConnected by name.
 */
internal data class WifiScan(
    @SerializedName("bssid") private val bssid: String?,
    @SerializedName("ssid") private val ssid: String?,
    @SerializedName("level") private val level: Int,
    @SerializedName("frequency") private val frequency: Int,
    @SerializedName("age") private val age: Long = 0,
    @SerializedName("is_connected") private val isConnected: Boolean?
)
