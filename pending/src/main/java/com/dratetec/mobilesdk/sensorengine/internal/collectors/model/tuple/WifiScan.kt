package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import t9.c_2

/**
 * age defaults to 0 but comes before isConnected, so leaving it out means naming isConnected.
 */
internal data class WifiScan(
    @c_2("bssid") private val bssid: String?,
    @c_2("ssid") private val ssid: String?,
    @c_2("level") private val level: Int,
    @c_2("frequency") private val frequency: Int,
    @c_2("age") private val age: Long = 0,
    @c_2("is_connected") private val isConnected: Boolean?
)
