package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import app.sensing.NamedItem
import t9.c_2

/**
 * Longitude comes before latitude and both are Double, so a positional call in the usual
 * latitude-first order compiles but swaps them.
 */
internal data class StateBTuple(
    @c_2("battery_level") private val batteryLevel: Float,
    @c_2("geofence_longitude") private val geofenceLongitude: Double,
    @c_2("geofence_latitude") private val geofenceLatitude: Double,
    @c_2("reason") private val reason: String,
    //geofence radius
    @c_2("geofence_radius") private val geofenceRadius: Float,
    @c_2("ts") private val timestamp: Long,
    @c_2("tracking_state") private val trackingState: String,
    @c_2("geofence_horizontal_accuracy") private val geofenceHorizontalAccuracy: Float,
): Tuple, NamedItem {

    override fun describe(): String {
        return "state"
    }

}
