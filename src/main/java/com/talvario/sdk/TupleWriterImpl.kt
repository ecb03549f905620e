package com.talvario.sdk

import android.content.Context
import com.talvario.sdk.internal.tuplewriter.TupleSink
import com.talvario.sdk.internal.tuplewriter.TupleWriter
import com.talvario.sdk.tuple.StartStopTuple
import com.talvario.sdk.util.GsonHelper

/**
 * Writes tuples into the trip data as JSON, each under its type's name in snake case without the
 * "Tuple" suffix (StartStopTuple as "start_stop", MemoryUsage as "memory_usage"). A trip's start
 * and stop also write the SDK's state at that moment ("sdk_config").
 */
class TupleWriterImpl(
    extensions: InternalConfigExtensions,
    private val sink: TupleSink,
    context: Context,
    private val configTupleFactory: ConfigTupleFactory,
) : TupleWriter {

    override fun record(tuple: Any?) {
        if (tuple == null) return
        push(tuple)
        if (tuple is StartStopTuple) {
            push(configTupleFactory.create())
        }
    }

    private fun push(tuple: Any) {
        sink.pushJSON(nameOf(tuple), GsonHelper.getGson().toJson(tuple))
    }

    companion object {
        /** The name a tuple is written under in the trip data. */
        fun nameOf(tuple: Any): String =
            tuple.javaClass.simpleName
                .removeSuffix("Tuple")
                .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")
                .lowercase()
    }
}
