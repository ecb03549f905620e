package app.sensing

import com.google.android.gms.location.DetectedActivity
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedActivityType

/**
 * Maps activity recognition type codes to [DetectedActivityType] enums.
 *
 * Codes without a matching type are reported to [unmatchedActivitiesTracker]
 * and mapped to [DetectedActivityType.UNMATCHED].
 *
 * @param unmatchedActivitiesTracker A tracker to record any unmatched activity type codes.
 */
class ActivityTypeMapper(
    val filterEngineTimeProvider: FilterTimeProvider,
    private val unmatchedActivitiesTracker: IntListener,
) {

    /**
     * Only the eight listed DetectedActivity codes map to their own type. Every other code maps to
     * UNMATCHED.
     */
    fun toActivityType(code: Int): DetectedActivityType {
        return when (code) {
            DetectedActivity.IN_VEHICLE -> DetectedActivityType.IN_VEHICLE
            DetectedActivity.ON_BICYCLE -> DetectedActivityType.ON_BICYCLE
            DetectedActivity.ON_FOOT -> DetectedActivityType.ON_FOOT
            DetectedActivity.STILL -> DetectedActivityType.STILL
            DetectedActivity.UNKNOWN -> DetectedActivityType.UNKNOWN
            DetectedActivity.TILTING -> DetectedActivityType.TILTING
            DetectedActivity.WALKING -> DetectedActivityType.WALKING
            DetectedActivity.RUNNING -> DetectedActivityType.RUNNING
            else -> {
                // The tracker is told on every unmatched call, so a code that keeps arriving is
                // reported each time, before UNMATCHED is returned.
                unmatchedActivitiesTracker.onLevelChanged(code)
                DetectedActivityType.UNMATCHED
            }
        }
    }
}
