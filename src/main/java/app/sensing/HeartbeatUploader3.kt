package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

interface HeartbeatUploader3 : SensorDataDao {

    /**
     * Removes the given heartbeats, once they have been uploaded.
     */
    suspend fun uploadHeartbeats(list: List<Any>)

    suspend fun loadHeartbeats(): List<HeartbeatData>

    /**
     * Called with no arguments, this receives a zero-length array, not null.
     */
    fun saveHeartbeats(vararg heartbeatDataArr: HeartbeatData)
}
