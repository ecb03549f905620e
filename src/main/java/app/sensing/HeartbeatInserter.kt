/*
 * Writes one heartbeat through the owner's database DAO, then logs its reason at verbose level,
 * tagged with the scope's class name. If the insert throws, nothing is logged.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.CoroutineScope

internal class HeartbeatInserter(
    private val owner: HeartbeatRecorder,
    private val heartbeat: HeartbeatData
) {
    suspend fun insert(scope: CoroutineScope) {
        owner.database.heartbeatDao.insert(heartbeat)
        Logger.logVerbose(
            scope::class.java.simpleName,
            "Heartbeat data inserted.",
            hashMapOf("reason" to heartbeat.heartbeatReason),
            null
        )
    }
}
