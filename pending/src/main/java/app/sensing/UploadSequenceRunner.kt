/*
 * Runs three upload steps of an UploadCoordinator in a fixed order: observe all, await heartbeat
 * completion, then flush pending tick files.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope

class UploadSequenceRunner(
    private val uploader: UploadCoordinator,
) {

    suspend fun start(scope: CoroutineScope) {
        // Each step starts only after the previous call returns, and a throwable from any step
        // skips the rest and is logged, not rethrown.
        try {
            uploader.uploader.observeAll()
            uploader.heartbeatUploader.awaitCompletion()
            uploader.tickFileUploader.flushPending()
        } catch (error: Throwable) {
            Logger.logInfo(
                scope::class.java.simpleName,
                "Upload failure",
                emptyMap(),
                error,
            )
        }
    }
}
