/*
 * Gson-serialisable event record holding a type string, a JSON object of values and a timestamp,
 * written under the JSON keys type, values and ts.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Encapsulates info for Event type.
 */
data class EventTuple(
    @SerializedName("type")
    private val type: String,

    @SerializedName("values")
    private val values: JsonObject,

    @SerializedName("ts")
    private val timestamp: Long,
) : Tuple, NamedItem, EventListener {

    /**
     * Returns the same fixed label for every instance, whatever its type field holds.
     */
    override fun describe(): String = "event"

    /**
     * The fields are private, so this string is the only readable view of them outside the class.
     */
    override fun toString(): String {
        return "EventBTuple(type=$type, values=$values, timestamp=$timestamp)"
    }
}
