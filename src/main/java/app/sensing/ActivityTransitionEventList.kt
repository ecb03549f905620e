/*
 * Wraps each transition event of an ActivityTransitionResult in ActivityTransitionData, in the
 * original order.
 */
package app.sensing

import com.google.android.gms.location.ActivityTransitionResult

class ActivityTransitionEventList(
    src: ActivityTransitionResult
) : ActivityTransitions {
    override val transitions: ArrayList<ActivityTransitionData> = ArrayList(
        src.transitionEvents.map(::ActivityTransitionData)
    )
}
