package com.talvario.sdk.internal.tag

import com.talvario.sdk.TagConnectionDecision
import com.talvario.sdk.internal.tuplewriter.TupleWriter
import com.talvario.sdk.tuple.TagScanTuple

/**
 * Records a tuple when the decision about a tag changes (status, vehicle or mule reason), not for
 * every scan.
 */
class TagScanLoggerImpl(private val tupleWriter: TupleWriter) : TagScanLogger {

    private val lastLogged = mutableMapOf<String, String>()

    @Synchronized
    override fun log(tag: TagSensed, decision: TagConnectionDecision) {
        val key = "${decision.status}/${decision.vehicleReason}/${decision.muleReason}/${tag.status}"
        if (lastLogged[tag.tagMacAddress] == key) {
            return
        }
        lastLogged[tag.tagMacAddress] = key
        tupleWriter.record(TagScanTuple(tag, decision))
    }

    @Synchronized
    override fun reset() {
        lastLogged.clear()
    }
}
