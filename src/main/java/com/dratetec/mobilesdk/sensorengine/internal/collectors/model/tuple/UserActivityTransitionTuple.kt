/*
 * Records one user activity transition, holding the transition type, the activity type and an
 * elapsed real time value that Gson writes under snake_case keys; describe() returns
 * user_activity_transition.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

internal data class UserActivityTransitionTuple(
    @SerializedName("transition_type") val transitionType: UserActivityTransitionType,
    @SerializedName("activity_type") val activityType: DetectedActivityType,
    @SerializedName("elapsed_real_time") val elapsedRealTime: Long,
) : BaseData(), NamedItem, Tuple {

    override fun describe(): String {
        return "user_activity_transition"
    }
}
