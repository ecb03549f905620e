/*
 * Maps an incoming sensor record to a state transition, or to null when it implies none.
 * Medium-confidence activity recognition and an AndroidAutoConnectedEvent both lead to the driving
 * mode with START_DRIVE. A state timeout leads to the still state with NO_CHANGE. Each match is
 * logged verbosely before its transition is built.
 */
package app.sensing

import app.sensing.NoloDrivingMode.INSTANCE as NoloDrivingMode
import app.sensing.NoloStillState.INSTANCE as NoloStillState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class NextStateReference(private val receiver: SensorCheckHolder2) :
    (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        var nextState: StateTransition? = null
        if (data is ActivityRecognitionData) {
            // Activity data that ActivityClassifier does not rate as medium confidence leaves the
            // result null.
            if (ActivityClassifier.isMediumConfidence(data)) {
                // The log context is empty, and the tag is SensorCheckHolder's simple name rather
                // than this class's.
                val context: Map<String, Any?> = emptyMap()
                Logger.logVerbose(
                    SensorCheckHolder::class.java.getSimpleName(),
                    "Medium confidence activity received.",
                    context,
                    null
                )
                nextState = StateTransition(
                    NoloDrivingMode,
                    "Driving with Medium Confidence",
                    DrivingStateChange.START_DRIVE
                )
            }
        } else if (data is AndroidAutoConnectedEvent) {
            val context: Map<String, Any?> = emptyMap()
            Logger.logVerbose(
                SensorCheckHolder::class.java.getSimpleName(),
                "Android auto connected.",
                context,
                null
            )
            nextState = StateTransition(NoloDrivingMode, "Android Auto Connected", DrivingStateChange.START_DRIVE)
        } else if (data is StateTimeoutData) {
            val context: Map<String, Any?> = emptyMap()
            Logger.logVerbose(
                SensorCheckHolder::class.java.getSimpleName(),
                "State timeout.",
                context,
                null
            )
            // A timeout returns to the still state but carries NO_CHANGE, so it signals no
            // driving-state change.
            nextState = StateTransition(NoloStillState, "Timeout", DrivingStateChange.NO_CHANGE)
        }
        // Any other BaseData subtype leaves nextState null.
        return nextState
    }
}
