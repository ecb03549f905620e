package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import app.sensing.NamedItem
import com.google.gson.annotations.SerializedName

/**
 * The new state comes first and the old state second; both are String, so swapping them compiles
 * unnoticed.
 */
internal data class StateChangeTuple(
    //the new state entered by the engine
    @SerializedName("enter") private val newState: String,
    //the state being exited by the engine
    @SerializedName("exit") private val oldState: String,
) : BaseData(), Tuple, NamedItem {

    override fun describe(): String {
        return "sensor_engine_state_changed"
    }
}
