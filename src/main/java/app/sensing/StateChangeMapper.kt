package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateChangeTuple

/**
 * Maps an (old, new) state-name pair to a `StateChangeTuple(new, old)`.
 */
internal object StateChangeMapper : (String, String) -> StateChangeTuple {
    /**
     * The order is swapped: the new state is the tuple's first argument.
     */
    override fun invoke(oldState: String, newState: String): StateChangeTuple =
        StateChangeTuple(newState, oldState)
}
