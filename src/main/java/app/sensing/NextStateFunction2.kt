/*
 * Turns incoming sensor data into an optional state change. On-foot activity and state timeouts
 * both lead to the NoloCooldown state with a NO_CHANGE drive state, and everything else leads
 * nowhere.
 */
package app.sensing

import app.sensing.NoloCooldown.INSTANCE as NoloCooldown
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

/**
 * Maps incoming data to the next state transition for [SensorConfigHolder3].
 */
class NextStateFunction2(
    private val receiver: SensorConfigHolder3,
) : Function1<BaseData, StateTransition?> {
    /**
     * Returns null when no transition applies, for example activity data that is not on foot, or
     * any type other than the two handled.
     */
    override fun invoke(data: BaseData): StateTransition? {
        var transition: StateTransition? = null
        if (data is ActivityRecognitionData) {
            if (data.isOnFoot()) {
                val params = emptyMap<String, String>()
                // Log lines use SensorConfigHolder3's simple class name as the tag, with an empty
                // parameter map and no throwable.
                val tag = SensorConfigHolder3::class.java.simpleName
                Logger.logInfo(tag, "On foot activity received.", params, null)
                transition = StateTransition(NoloCooldown, "On Foot", DriveState.NO_CHANGE)
            }
        } else {
            if (data !is StateTimeoutData) {
                return transition
            }
            val params = emptyMap<String, String>()
            val tag = SensorConfigHolder3::class.java.simpleName
            Logger.logInfo(tag, "State timeout received.", params, null)
            transition = StateTransition(NoloCooldown, "Timeout", DriveState.NO_CHANGE)
        }
        return transition
    }
}
