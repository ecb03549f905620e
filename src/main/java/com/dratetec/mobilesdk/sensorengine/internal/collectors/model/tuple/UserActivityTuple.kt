/*
 * Records one activity detection result, holding the max type and max confidence, the still,
 * non-still and in-vehicle confidences, and the list of detected activities, all written by Gson
 * under snake_case keys; describe() returns user_activity.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

internal data class UserActivityTuple(
    @SerializedName("ts") private val timestamp: Long,
    @SerializedName("max_confidence") private val maxConfidence: Int,
    @SerializedName("max_type") private val maxType: DetectedActivityType,
    @SerializedName("non_still_confidence") private val nonStillConfidence: Int,
    @SerializedName("still_confidence") private val stillConfidence: Int,
    @SerializedName("in_vehicle_confidence") private val inVehicleConfidence: Int,
    @SerializedName("activities") private val activities: List<DetectedUserActivity>,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "user_activity"
    }

}
