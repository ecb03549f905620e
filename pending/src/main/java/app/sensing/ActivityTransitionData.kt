package app.sensing

import com.google.android.gms.location.ActivityTransitionEvent

class ActivityTransitionData(private val event: ActivityTransitionEvent) : TimestampSource {

    /**
     * Nanoseconds of elapsed realtime since boot, not wall-clock time.
     */
    override val timestamp = event.elapsedRealTimeNanos

    override val count: Int
        get() = event.getActivityType()

    override val limit: Int
        get() = event.getTransitionType()
}
