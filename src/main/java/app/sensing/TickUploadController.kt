package app.sensing

/** Schedules the tick upload worker: once, hourly, or not at all. */
interface TickUploadController {
    suspend fun enqueue()

    suspend fun cancel()

    suspend fun schedulePeriodic()

    suspend fun reschedule()
}
