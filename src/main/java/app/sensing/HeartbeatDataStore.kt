/*
 * Reads and writes heartbeat records through the database's heartbeat DAO, which is fetched lazily
 * on first use. Both methods catch any failure, log it at info level with the data type, and carry
 * on, so callers don't see a database exception.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

class HeartbeatDataStore(private val databaseProvider: Provider<SensorEngineDatabase>) :
    SensorBatchUploader {
    private val database = lazy { databaseProvider.get().heartbeatDao }

    override suspend fun flushPending(): List<HeartbeatData> {
        // A failed read returns an empty list, so a caller can't tell a failure from having no
        // pending heartbeats.
        return runCatching { database.value.loadHeartbeats() }
            .onFailure { t ->
                Logger.logInfo(
                    "${this@HeartbeatDataStore::class.java.simpleName}",
                    "Database read failure",
                    mapOf("data_type" to "HeartbeatData"),
                    t
                )
            }
            .getOrDefault(emptyList())
    }

    override suspend fun uploadBatch(data: List<HeartbeatData>) {
        runCatching { database.value.uploadHeartbeats(data) }
            .onFailure { t ->
                Logger.logInfo(
                    "${this@HeartbeatDataStore::class.java.simpleName}",
                    "Database delete failure",
                    mapOf("data_type" to "HeartbeatData"),
                    t
                )
            }
    }
}
