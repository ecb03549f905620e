/*
 * Adapts an ActivityTransitionEvent to TimestampSource: the timestamp is its elapsed realtime
 * nanos, the count its activity type and the limit its transition type.
 */
package app.sensing

import com.google.android.gms.location.ActivityTransitionEvent

class ActivityTransitionData(private val event: ActivityTransitionEvent) : TimestampSource {

    override fun getTimestamp() = event.elapsedRealTimeNanos

    override fun getCount(): Int
        = event.getActivityType()

    override fun getLimit(): Int
        = event.getTransitionType()
}
