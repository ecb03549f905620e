package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Encapsulates info for Event type.
 */
data class EventTuple(
    @t9.c_2("type")
    private val type: String,

    @t9.c_2("values")
    private val values: com.google.gson.j_2,

    @t9.c_2("ts")
    private val timestamp: Long,
) : Tuple, NamedItem, EventListener {

    /**
     * Returns the same label for every instance, whatever its type or values.
     */
    override fun describe(): String = "event"

    override fun toString(): String {
        return "EventBTuple(type=$type, values=$values, timestamp=$timestamp)"
    }
}
