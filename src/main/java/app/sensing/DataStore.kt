package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted

/**
 * Takes the records to persist and writes them to the sensor engine database in chunks.
 */
internal interface DataStore {
    /**
     * Queues one record without suspending; it is written with the next chunk.
     */
    fun enqueue(persisted: Persisted)

    /**
     * Writes the queued records, a chunk at a time as [config] says, until the calling coroutine
     * is cancelled.
     */
    suspend fun runChunkLoop(config: DataStoreConfig)
}
