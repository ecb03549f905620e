/*
 * Maps one incoming data item to a state transition, or to null when the item calls for none.
 * Medium-confidence driving activity and an Android Auto connection both lead to the driving mode
 * and leave the drive state unchanged, a state timeout leads to the still state, and any other
 * item type yields null.
 */
package app.sensing

import app.sensing.NoloDrivingMode.INSTANCE as NoloDrivingMode
import app.sensing.NoloStillState.INSTANCE as NoloStillState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class NextStateFunction(private val receiver: SensorConfigHolder) :
    Function1<BaseData, StateTransition?> {
    /**
     * Each matched branch also logs a verbose line tagged with the simple class name of the holder
     * given to the constructor, not of this class.
     */
    override fun invoke(p0: BaseData): StateTransition? {
        var nextState: StateTransition? = null

        when (p0) {
            is ActivityRecognitionData -> {
                // Activity data that fails the medium-confidence check leaves nextState null, so
                // no transition and no log line result.
                if (isMediumConfidenceDriving(p0)) {
                    nextState = StateTransition(
                        NoloDrivingMode, "Driving with Medium Confidence",
                        DriveState.NO_CHANGE
                    )
                    Logger.logVerbose(
                        receiver.javaClass.simpleName, "Medium confidence driving " +
                                "activity received.", mapOf(), null
                    )
                }
            }

            is AndroidAutoConnectedEvent -> {
                // Unlike activity data, a connection event always produces a transition, with no
                // confidence check.
                nextState = StateTransition(
                    NoloDrivingMode, "Android Auto Connected",
                    DriveState.NO_CHANGE
                )
                Logger.logVerbose(
                    receiver.javaClass.simpleName, "Android auto connected.",
                    mapOf(), null
                )
            }

            is StateTimeoutData -> {
                // StateTimeoutData is the only input here that yields END_DRIVE; both driving
                // transitions use NO_CHANGE.
                nextState = StateTransition(NoloStillState, "Timeout",
                    DriveState.END_DRIVE)
                Logger.logVerbose(
                    receiver.javaClass.simpleName, "State timeout received.",
                    mapOf(), null
                )
            }
        }

        // Null tells the caller that this item should not change the state.
        return nextState
    }
}
