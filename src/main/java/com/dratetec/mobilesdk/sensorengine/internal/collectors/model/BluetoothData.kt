/*
 * Records one Bluetooth device sighting, serialised by Gson without its id.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import app.sensing.DurationEstimator

data class BluetoothData(
    @SerializedName("time_unix_epoch")
    var timestamp: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("mac_address")
    val macAddress: String,
    @SerializedName("user_tag")
    val userTag: Int,
    @SerializedName("device_class")
    val deviceClass: String,
    @Transient
    val id: Long
) : SignificantData(), Persisted, FixedFloatEncodable {
    /**
     * Rewrites only the timestamp in place, using ratioForDuration and then roundTo with 11; the
     * other fields stay as they are.
     */
    override fun encode(encoder: DurationEstimator) {
        val timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp).toDouble(), 11).toLong()

        this.timestamp = timestamp
    }
}
