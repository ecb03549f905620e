package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.google.gson.annotations.SerializedName

/**
 * A tuple that represent a client event.
 * @property eventType The type of the event.
 * @property eventValue The value of the event.
 * @property timestamp The timestamp of the event.
 */
data class ClientEventBTuple(
    @SerializedName("event_type")
    private val eventType: String,
    @SerializedName("event_value")
    private val eventValue: String,
    @SerializedName("ts")
    private val timestamp: Long
) : Tuple, NamedItem {

    /**
     * Returns the name of the item.
     * @return The name of the item.
     */
    override fun describe(): String = "client_event"
}
