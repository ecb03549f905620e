package app.sensing

/** Keeps a part of the engine running (the foreground service controller) until cancelled. */
interface ServiceController {
    suspend fun run()
}
