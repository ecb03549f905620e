package app.sensing

import com.google.android.gms.location.ActivityRecognitionResult

/**
 * Wraps the [ActivityRecognitionResult] type into a more friendly description of a list of detected
 * activities for a single point in time.
 */
class DetectedActivitiesSnapshot(
    val activityResult: ActivityRecognitionResult
) : ActivityResult2 {
    override val timestamp: Long
        get() =  activityResult.getTime()

    /**
     * These are mapped once at construction, while timestamp is read from the result on every
     * access.
     */
    override val probableActivities: List<DetectedActivityAdapter> = activityResult.probableActivities.map(::DetectedActivityAdapter)
}
