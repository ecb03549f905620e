/*
 * Runs the job's uploader once and logs any Throwable it throws as an upload error instead of
 * letting it propagate.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope

object UploadRetryCoroutine {
    suspend fun CoroutineScope.uploadRetry(uploadJob: UploadJob) {
        try {
            uploadJob.uploader.upload()
        } catch (exception: Throwable) {
            ProblemApi.error(this.javaClass.simpleName, "Upload failure", emptyMap(), exception)
        }
    }
}
