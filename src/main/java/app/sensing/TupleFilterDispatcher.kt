/*
 * Routes each tuple to the filter engine under its formatted identity. Location tuples set a
 * session flag from their powered value. Every other tuple must be NamedItem, or check throws
 * IllegalStateException. Recording markers go to lookupIdentity and the rest go to registerDevice,
 * both keyed by describe().
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

class TupleFilterDispatcher(
    private val filterEngine: EngineApi,
    private val tupleSerializer: TupleFormatter
) : TupleHandler {
    override suspend fun handleTuple(tuple: Tuple) {
        val identity = tupleSerializer.formatTuple(tuple)
        if (tuple is LocationTuple) {
            filterEngine.setSessionFlag(identity, tuple.powered)
            return
        }
        // The location case is handled first because LocationTuple is exempt from this
        // requirement.
        check(tuple is NamedItem) { "Tuple except LocationTuple must implement Named interface: ${tuple::class.java}" }
        if (tuple is RecordingMarker) {
            filterEngine.lookupIdentity(tuple.describe(), identity)
            return
        }
        filterEngine.registerDevice(tuple.describe(), identity)
    }
}
