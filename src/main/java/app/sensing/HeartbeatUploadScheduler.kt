package app.sensing

/**
 * Queues the upload of the stored heartbeats and device contexts, or takes it back.
 */
interface HeartbeatUploadScheduler {
    suspend fun enqueue()

    suspend fun cancel()
}
