package app.sensing

/** Returns once location may be used: at once when it is granted, else when a later check finds it granted. */
interface SuspendingProcessor {
    suspend fun process()
}
