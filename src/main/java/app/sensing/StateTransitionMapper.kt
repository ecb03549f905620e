/*
 * Turns one piece of sensor data into the state transition it should cause, or null when it causes
 * none. A low-battery check runs first. Then the first matching branch picks the target state, the
 * reason text and the upload scheduler trigger. Every branch except significant motion logs under
 * the DrivingStateMachine class name before returning.
 */
package app.sensing

import app.sensing.DrivingUbiState.INSTANCE as DrivingUbiState
import app.sensing.MovingUbiState.INSTANCE as MovingUbiState
import app.sensing.UbiRequestingState.INSTANCE as UbiRequestingState
import app.sensing.WarmupState.INSTANCE as WarmupState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Battery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData

/**
 * Maps incoming sensor data to the [StateTransition] it triggers, or null when it
 * triggers none.
 */
internal class StateTransitionMapper(
    private val stateMachine: DrivingStateMachine,
) : (BaseData) -> StateTransition? {

    override fun invoke(data: BaseData): StateTransition? {
        // Low battery suppresses every transition except geofence ones
        if (data is Battery && data.batteryLevel < 0.15f && data !is GeofenceData) {
            // Example: a Battery at level 0.10 that is not GeofenceData is logged here and yields
            // null. The same level on GeofenceData falls through to the when below.
            Logger.logVerbose(
                DrivingStateMachine::class.java.simpleName,
                "Battery is low.",
                mapOf("data" to data.toString()),
                null,
            )
            return null
        }

        // Only the first true condition counts, so data matching several types is judged by the
        // earliest branch. Data matching none gives null.
        return when {
            // Activity data that is not medium-confidence driving skips this branch and ends as
            // null unless a later branch matches.
            data is ActivityRecognitionData && ActivityConfidence.isMediumConfidenceDriving(data) -> {
                Logger.logVerbose(DrivingStateMachine::class.java.simpleName,
                    "Medium confidence driving activity received.", emptyMap(), null)
                StateTransition(
                    newState = WarmupState,
                    transitionReason = "Driving with Medium Confidence",
                    uploaderSchedulerTrigger = DriveState.NO_CHANGE,
                )
            }

            data is AndroidAutoConnectedEvent -> {
                Logger.logVerbose(DrivingStateMachine::class.java.simpleName, "Android auto connected.",
                    emptyMap(), null)
                // This is the only branch that goes straight to driving and signals START_DRIVE;
                // every other transition uses NO_CHANGE.
                StateTransition(
                    newState = DrivingUbiState,
                    transitionReason = "Android Auto Connected",
                    uploaderSchedulerTrigger = DriveState.START_DRIVE,
                )
            }

            // Only geofence data whose dataType is "exit" causes a transition; other geofence
            // types fall through to null.
            data is GeofenceData && data.dataType == "exit" -> {
                // The cast requires exit geofence data to also be a Battery, otherwise
                // ClassCastException is thrown. Example: level 0.10 leads to UbiRequestingState
                // with "Battery Is Low", while 0.15 leads to WarmupState with "Geofence Exit".
                if ((data as Battery).batteryLevel < 0.15f) {
                    Logger.logVerbose(DrivingStateMachine::class.java.simpleName,
                        "Geofence broken. Battery is low.", emptyMap(), null)
                    StateTransition(
                        newState = UbiRequestingState,
                        transitionReason = "Battery Is Low",
                        uploaderSchedulerTrigger = DriveState.NO_CHANGE,
                    )
                } else {
                    Logger.logVerbose(DrivingStateMachine::class.java.simpleName,
                        "Geofence broken.", emptyMap(), null)
                    StateTransition(
                        newState = WarmupState,
                        transitionReason = "Geofence Exit",
                        uploaderSchedulerTrigger = DriveState.NO_CHANGE,
                    )
                }
            }

            // Significant motion moves to MovingUbiState without any logging.
            data is SignificantMotionData -> {
                StateTransition(
                    newState = MovingUbiState,
                    transitionReason = "Significant Motion Detected",
                    uploaderSchedulerTrigger = DriveState.NO_CHANGE,
                )
            }

            else -> null
        }
    }
}
