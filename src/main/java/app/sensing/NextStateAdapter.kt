/*
 * Maps one incoming sensor sample to an optional state transition. A confident automotive activity
 * prediction, or an accurate and fast enough location, moves to the driving state with no drive
 * trigger. A state timeout moves to the requesting state with END_DRIVE. Anything else yields
 * null, which means no transition.
 */
package app.sensing

import app.sensing.DrivingUbiState.INSTANCE as DrivingUbiState
import app.sensing.UbiRequestingState.INSTANCE as UbiRequestingState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class NextStateAdapter(
    private val sensorConfigGate: SensorConfigGate
) : Function1<BaseData, StateTransition?> {

    override fun invoke(data: BaseData): StateTransition? {
        // Location samples qualify only when horizontal accuracy is at most 50 and speed at least
        // 4.02336, and both bounds are inclusive; for example, accuracy 30 with speed 3 gives
        // null.
        return when (data) {
            is ActivityRecognitionData -> {
                // Only the first prediction counts: AUTOMOTIVE at confidence 90 qualifies, while
                // confidence 84 or an empty list does not.
                val moreThreshold = data.predictions.firstOrNull()
                    ?.let { it.type == "AUTOMOTIVE" && it.confidence >= 85 } ?: false
                if (moreThreshold) {
                    // Driving with high confidence
                    Logger.logVerbose(sensorConfigGate::class.java.simpleName, "High confidence driving activity received.")
                    StateTransition(DrivingUbiState, "Driving with High Confidence", DriveState.NO_CHANGE)
                } else null
            }
            is LocationData -> if (data.horizontalAccuracy <= 50f && data.speed >= 4.02336f) {
                // Driving with high speed
                Logger.logVerbose(sensorConfigGate::class.java.simpleName, "Accurate speed threshold location received.")
                StateTransition(DrivingUbiState, "Driving Speed Above Threshold", DriveState.NO_CHANGE)
            } else null
            is StateTimeoutData -> {
                Logger.logVerbose(sensorConfigGate::class.java.simpleName, "State timeout received.")
                StateTransition(UbiRequestingState, "Timeout", DriveState.END_DRIVE)
            }
            else -> null
        }
    }
}
