/*
 * Snapshot of one battery broadcast, serialized to JSON under the short SerializedName keys and
 * handed to the filter engine as a tuple of kind "battery".
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * The battery as one battery broadcast reports it, at [timeStampMs], with whether it counts as low
 * and whether the phone charges.
 */
data class BatteryTuple(
    @SerializedName("ts") private val timeStampMs: Long,
    @SerializedName("level") private val level: Int,
    @SerializedName("health") private val health: Int,
    @SerializedName("plugged") private val plugged: Int,
    @SerializedName("present") private val present: Boolean,
    @SerializedName("scale") private val scale: Int,
    @SerializedName("status") private val status: Int,
    @SerializedName("technology") private val technology: String?,
    @SerializedName("temperature") private val temperature: Int,
    @SerializedName("voltage") private val voltage: Int,
    @SerializedName("battery_low") private val isBatteryLow: Boolean,
    @SerializedName("charging") private val isCharging: Boolean,
) : BaseData(), Tuple, NamedItem {

    /**
     * The kind is fixed for the class. All fields are private, so outside the class they are seen
     * only through the JSON, toString, equals and hashCode. technology is the only field that may
     * be null.
     */
    override fun describe(): String {
        return "battery"
    }
}
