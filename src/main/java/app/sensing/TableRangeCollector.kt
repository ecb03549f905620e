package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableWithSessionInfo

/**
 * A collector for table ranges.
 * @property tables The tables to collect ranges from.
 * @property sessionId The session ID.
 * @property sessionInfo The session information.
 * @property uploadDependencies The upload dependencies.
 * @see UploadController
 */
class TableRangeCollector(
    private val tables: Array<String>,
    private val sessionId: String,
    private val sessionInfo: String,
    private val uploadDependencies: UploadController
) {
    /**
     * Collects the table ranges.
     */
    suspend fun collect() {
        // One request per table name, all sharing the same session ID and session info.
        val requests = tables.map { TableWithSessionInfo(it, sessionId, sessionInfo) }

        // A request may yield several ranges, and they are flattened into one list in table order.
        val tableRangeList = requests.flatMap {
            uploadDependencies.tablingProcessor.query(it)
        }

        // collect() returns only once all work started in this scope has finished.
        ScopeRunner.runScoped { scheduler ->
            tableRangeList.forEach {
                scheduler.onEvent {
                    // A null at any stage skips the remaining steps for that range only.
                    val currentTableRange = uploadDependencies.databaseReadProcessor.uploadRange(it)

                    if (currentTableRange != null) {
                        val uploadChunk = uploadDependencies.uploadChunkProcessor.createChunk(currentTableRange)

                        if (uploadChunk != null) {
                            val rawChunk = uploadDependencies.packingProcessor.pack(uploadChunk)

                            if (rawChunk != null) {
                                uploadDependencies.uploadProcessor.uploadChunk(rawChunk)
                            }
                        }
                    }
                }
            }
        }
    }
}
