/*
 * Decides when the UBI_DRIVING state should move to the cooldown state. It returns a
 * StateTransition for on-foot activity, an accurate slow location or a state timeout, and null for
 * any other data.
 */
package app.sensing

import app.sensing.CooldownState.INSTANCE as CooldownState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class UbiDrivingNextState(private val receiver: UbiDrivingModeFactory) : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        return when (data) {
            is ActivityRecognitionData -> {
                // Activity results that are not on foot yield no transition.
                if (data.isOnFoot()) {
                    Logger.logVerbose(
                        UbiDrivingModeFactory::class.java.simpleName,
                        "On foot activity received.",
                        emptyMap(),
                        null
                    )
                    // Every transition keeps DriveState.NO_CHANGE and differs only in its reason
                    // text.
                    StateTransition(CooldownState, "On Foot", DriveState.NO_CHANGE)
                } else {
                    null
                }
            }
            is LocationData -> {
                // All three bounds must hold: accuracy 30 with speed 3.0 transitions, while
                // accuracy 60, speed 5.0 or any negative speed returns null.
                if (data.horizontalAccuracy <= 50f &&
                    data.speed < 4.02336f &&
                    data.speed >= 0
                ) {
                    Logger.logVerbose(
                        UbiDrivingModeFactory::class.java.simpleName,
                        "Accurate slow speed location received.",
                        emptyMap(),
                        null
                    )
                    StateTransition(CooldownState, "Driving Speed Below Threshold", DriveState.NO_CHANGE)
                } else {
                    null
                }
            }
            is StateTimeoutData -> {
                Logger.logVerbose(
                    UbiDrivingModeFactory::class.java.simpleName,
                    "State timeout received.",
                    emptyMap(),
                    null
                )
                // Timeouts move to cooldown unconditionally, whatever data preceded them.
                StateTransition(CooldownState, "Timeout", DriveState.NO_CHANGE)
            }
            else -> {
                null
            }
        }
    }
}
