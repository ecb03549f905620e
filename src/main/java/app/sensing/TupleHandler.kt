package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Represents a component that can handle a tuple data.
 */
internal interface TupleHandler {
    /**
     * Handle the given tuple.
     *
     * @param tuple the tuple data to be handled
     */
    suspend fun handleTuple(tuple: Tuple)
}
