package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import t9.c_2

/**
 * Unlike most tuples here it has no ts field. elapsedRealTime is its only time value, and all
 * three fields are public.
 */
internal data class UserActivityTransitionTuple(
    @c_2("transition_type") val transitionType: UserActivityTransitionType,
    @c_2("activity_type") val activityType: DetectedActivityType,
    @c_2("elapsed_real_time") val elapsedRealTime: Long,
) : BaseData(), NamedItem, Tuple {

    override fun describe(): String {
        return "user_activity_transition"
    }
}
