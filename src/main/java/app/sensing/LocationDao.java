package app.sensing;

import kotlinx.coroutines.flow.Flow;

/**
 * Each method takes one filter argument and returns a Flow value.
 */
public interface LocationDao {
  Flow<DetectedActivitiesSnapshot> activityUpdates(long detectionIntervalMillis);

  Flow<DetectedActivitiesSnapshot> tupleUpdates(long detectionIntervalMillis);

  Flow<ActivityTransitionEventList> transitionUpdates(boolean includeVehicleTransitions);
}
