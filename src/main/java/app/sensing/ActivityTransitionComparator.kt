package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple
import java.util.concurrent.TimeUnit

// Two transitions count as the same when type and activity match and they are less than 600 seconds apart.
internal object ActivityTransitionComparator :
    (UserActivityTransitionTuple, UserActivityTransitionTuple) -> Boolean {
    /**
     * The gap is truncated to whole seconds, so 599,999 ms counts as 599. A negative gap also
     * counts as the same.
     */
    override fun invoke(old: UserActivityTransitionTuple, new: UserActivityTransitionTuple): Boolean =
        old.transitionType == new.transitionType &&
            old.activityType == new.activityType &&
            TimeUnit.MILLISECONDS.toSeconds(new.elapsedRealTime - old.elapsedRealTime) < 600L
}
