package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

class HeartbeatDataStore(private val databaseProvider: Provider<SensorEngineDatabase>) :
    SensorBatchUploader {
    /**
     * The DAO is resolved on first use, so constructing this opens no database.
     */
    private val database = lazy { databaseProvider.get().getHeartbeatDao() }

    /**
     * Read failures are logged and become an empty list, so callers cannot tell a failure from no
     * data.
     */
    override suspend fun flushPending(): List<Any> {
        return runCatching { database.value.fetchHeartbeats() }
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

    override suspend fun uploadBatch(data: List<Any>) {
        // Failures are logged and swallowed, never rethrown to the caller.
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
