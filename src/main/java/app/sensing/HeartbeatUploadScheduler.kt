package app.sensing

/** Schedules the heartbeat and device context uploads, or cancels them. */
interface HeartbeatUploadScheduler {
    suspend fun enqueue()

    suspend fun cancel()
}
