/*
 * Stores one device-context heartbeat. The data is encoded with the recorder's encoder, inserted
 * through the recorder database's device-context DAO, and then logged verbosely with its heartbeat
 * reason.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.CoroutineScope

internal class HeartbeatInserter2(private val deviceData: DeviceContextData,
                         private val recorder: HeartbeatRecorder) {

    suspend fun insert(scope: CoroutineScope) {
        // Encoding runs before the insert, so the DAO gets the data after encode has worked on it.
        deviceData.encode(recorder.encoder)
        val database: SensorEngineDatabase = recorder.database
        database.deviceContextDao.insert(deviceData)
        // Runs only if the insert returned without throwing. The tag is the caller's scope class
        // name, not this class.
        Logger.logVerbose(
                tag = scope.javaClass.simpleName,
                msg = "Heartbeat inserted",
                tagToValue = hashMapOf("reason" to deviceData.heartbeatReason),
                exception = null
        )
    }
}
