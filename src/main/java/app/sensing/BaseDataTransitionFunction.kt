/*
 * Maps one sensor reading to an optional state transition, logging a verbose message tagged with
 * the holder's class name for each matched case. An Android Auto connection asks for driving mode
 * and a drive start. Medium-confidence driving activity or significant motion asks for moving mode
 * with no drive change. Low battery is only logged, and every other reading yields null.
 */
package app.sensing

import app.sensing.NoloDrivingMode.INSTANCE as NoloDrivingMode
import app.sensing.NoloMovingMode.INSTANCE as NoloMovingMode
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Battery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData

internal class BaseDataTransitionFunction(private val holder: SensorCheckHolder) : Function1<BaseData, StateTransition?> {
    override fun invoke(data: BaseData): StateTransition? = when {
        // A battery level below 0.15, for example 0.10, is logged and returns null; a level of
        // 0.15 or more falls through, matches no later branch and also ends as null.
        data is Battery && data.batteryLevel < 0.15f -> {
            if (data.batteryLevel < 0.15f)
            {
                // The reading's toString is attached to the log entry under the key "data".
                val meta: Map<String, String> = mapOf("data" to data.toString())
                Logger.logVerbose(
                    logSource = holder::class.java.simpleName,
                    message = "Battery is low.",
                    callSiteInfo = meta
                )
            }
            null
        }
        data is ActivityRecognitionData -> {
            // Only medium-confidence driving counts; any other activity recognition result returns
            // null here instead of reaching the later branches.
            if (DrivingConfidenceChecker.isMediumConfidenceDriving(data)) {
                val meta: Map<String, String> = emptyMap()
                Logger.logVerbose(
                    logSource = holder::class.java.simpleName,
                    message = "Medium confidence driving activity received.",
                    callSiteInfo = meta
                )
                StateTransition(NoloMovingMode, "Driving with Medium Confidence", DriveState.NO_CHANGE)
            } else {
                null
            }
        }
        data is AndroidAutoConnectedEvent -> {
            val meta: Map<String, String> = emptyMap()
            Logger.logVerbose(
                logSource = holder::class.java.simpleName,
                message = "Android auto connected.",
                callSiteInfo = meta
            )
            // This is the only branch that starts a drive, so an Android Auto connection goes
            // straight to driving mode without passing through moving mode.
            StateTransition(NoloDrivingMode, "Android Auto Connected", DriveState.START_DRIVE)
        }
        data is SignificantMotionData -> {
            val meta: Map<String, String> = emptyMap()
            Logger.logVerbose(
                logSource = holder::class.java.simpleName,
                message = "Significant motion detected",
                callSiteInfo = meta
            )
            StateTransition(NoloMovingMode, "Significant Motion Detected", DriveState.NO_CHANGE)
        }
        else -> null
    }
}
