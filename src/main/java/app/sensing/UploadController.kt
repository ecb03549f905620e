/*
 * Uploads locally stored tables for the current session, one run at a time. observeAll and
 * observeTables both go through runLocked, which takes the mutex without waiting, fetches the
 * session and then runs the upload block. Collection runs on the IO dispatcher with this
 * controller handed to each TableRangeCollector. observeAll does sensor tables first, then fires
 * the client event, then location tables.
 */
package app.sensing

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class UploadController(

    val tablingProcessor: TableRangeQuery,

    val databaseReadProcessor: RangeUploader,

    val uploadChunkProcessor: ChunkProvider,

    val packingProcessor: ChunkConverter,

    val uploadProcessor: ChunkUploader,

    private val sessionProvider: SensorMetadata,

    private val uploaderClientEventCreator: VoidAction,

    private val dispatcherProvider: CoroutineDispatchers

) : TableObserver {

    private val uploadMutex: Mutex = Mutex()

    override suspend fun observeAll() {
        runLocked { session ->
            withContext(dispatcherProvider.getIoDispatcher()) {
                val localData = SensorDataNames.SENSOR_DATA_TABLES

                TableRangeCollector(localData, session.sessionId, session.sessionInfo, this@UploadController).collect()
            }

            // Runs only after the sensor tables have been collected without throwing, and before
            // the location tables.
            uploaderClientEventCreator.run()
            withContext(dispatcherProvider.getIoDispatcher()) {
                val localData = SensorDataNames.LOCATION_DATA_TABLES

                TableRangeCollector(localData, session.sessionId, session.sessionInfo, this@UploadController).collect()
            }
            Logger.logVerbose(this::class.java.simpleName, "Upload success", emptyMap(), null)
        }
    }

    override suspend fun observeTables(sensorDataNames: Array<String>) {
        runLocked { session ->
            withContext(dispatcherProvider.getIoDispatcher()) {

                TableRangeCollector(sensorDataNames, session.sessionId, session.sessionInfo, this@UploadController).collect()
            }


            Logger.logVerbose(this::class.java.simpleName, "Upload success", emptyMap(), null)
        }
    }

    private suspend fun runLocked(block: suspend (SessionState) -> Unit) {
        // Uses tryLock rather than lock, so a second call during an upload logs an error and
        // returns at once instead of queueing.
        if (!uploadMutex.tryLock()) {
            Logger.logError(this::class.java.simpleName, "Uploader already running", emptyMap(), null)

            return
        }
        try {
            val session = sessionProvider.getStatus()
            // With no session nothing is uploaded, but the finally block still releases the lock.
            if (session == null) {
                Logger.logInfo(
                    this::class.java.simpleName,
                    "Tried to upload without existing session",
                    emptyMap(),
                    null
                )
            } else {
                block(session)
            }
        } finally {
            // NonCancellable lets the release run even if the caller was cancelled, so a cancelled
            // upload cannot leave the mutex held and block every later run.
            withContext(NonCancellable) {
                this@UploadController.uploadMutex.unlock()
            }
        }
    }
}
