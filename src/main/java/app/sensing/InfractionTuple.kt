/*
 * Holds one infraction reading as an immutable value that Gson serializes under the short keys
 * given in the field annotations. Equality and hashing both cover all five fields, so two readings
 * with identical fields count as one entry in hash-based collections.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

class InfractionTuple(
    @field:SerializedName("ts") private val timestamp: Long,
    @field:SerializedName("time_zone") private val timeZone: Int,
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("value") private val value: Int,
    @field:SerializedName("tracking_state") private val trackingState: String
) : BaseData(), Tuple, NamedItem {

    /**
     * Folds the fields in declaration order with the usual 31 multiplier. It uses exactly the
     * fields that equals compares, so equal tuples always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + trackingState.hashCode()
        return result
    }

    /**
     * Matches only other InfractionTuple instances. Another Tuple or BaseData type carrying the
     * same values is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfractionTuple) return false

        if (timestamp != other.timestamp) return false
        if (timeZone != other.timeZone) return false
        if (type != other.type) return false
        if (value != other.value) return false
        if (trackingState != other.trackingState) return false

        return true
    }

    override fun toString(): String {
        return "InfractionBTuple(" +
                "filterEngineTimestamp=$timestamp, " +
                "timeZone=$timeZone, " +
                "type=$type, " +
                "value=$value, " +
                "trackingState=$trackingState" +
                ")"
    }

    /**
     * Returns a fixed label that is the same for every instance, whatever its field values.
     */
    override fun describe(): String {
        return "infraction"
    }
}
