package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import t9.c_2

/**
 * The max, still, non-still and in-vehicle values are passed in alongside activities rather than
 * computed from it here, so the constructor accepts them independently of the list.
 */
internal data class UserActivityTuple(
    @c_2("ts") private val timestamp: Long,
    @c_2("max_confidence") private val maxConfidence: Int,
    @c_2("max_type") private val maxType: DetectedActivityType,
    @c_2("non_still_confidence") private val nonStillConfidence: Int,
    @c_2("still_confidence") private val stillConfidence: Int,
    @c_2("in_vehicle_confidence") private val inVehicleConfidence: Int,
    @c_2("activities") private val activities: List<DetectedUserActivity>,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "user_activity"
    }

}
