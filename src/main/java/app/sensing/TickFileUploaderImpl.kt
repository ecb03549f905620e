/*
 * Uploads pending tick files in batches on the IO dispatcher, one pass at a time. awaitTick takes
 * a mutex, syncs the session store and then hands each batch of files to uploadFiles. uploadFiles
 * uploads the files in order and deletes each one once it is sent or judged not worth retrying.
 * Conflict, payload-too-large and bad-request responses drop the file and continue. Any other
 * failure is logged and rethrown out of uploadFiles, which leaves that file and every later one in
 * the batch on disk.
 */
package app.sensing

import app.sensing.NetworkErrorExtractor
import java.io.File
import java.net.HttpURLConnection
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TickFileUploaderImpl(
    private val dispatcherProvider: CoroutineDispatchers,
    private val tickFileManager: SessionStore2,
    private val tickFileUploader: FileProcessor,
    private val networkErrorExtractor: NetworkErrorExtractor,
) : TickWaiter {

    /**
     * Serializes awaitTick passes, so two concurrent calls cannot sync or upload the same files at
     * the same time.
     */
    private val uploadMutex = Mutex()

    override suspend fun awaitTick() {
        withContext(dispatcherProvider.ioDispatcher) {
            uploadMutex.withLock {
                tickFileManager.sync()
                tickFileManager.processBatches { files -> uploadFiles(files) }
            }
        }
    }

    private suspend fun uploadFiles(files: List<File>) {
        Logger.logVerbose(
            TAG,
            "Starting upload of tick file(s)",
            callSiteInfo = mapOf("count" to files.size.toString())
        )
        files.forEachIndexed { index, file ->
            try {
                uploadFile(file)
                // Deletion follows only a call that returned normally, including the empty-file
                // case where nothing is sent.
                file.delete()
            } catch (e: Throwable) {
                val statusCode = networkErrorExtractor.extract(e).code()
                when (statusCode) {
                    // A 409 means the server already holds this file, so it is dropped as if it
                    // had been uploaded.
                    HTTP_CODE_CONFLICT -> {
                        Logger.logWarning(
                            TAG,
                            "Skipping upload of file, already uploaded",
                            callSiteInfo = mapOf("fileName" to file.name)
                        )
                    }

                    // A 413 or 400 is treated as permanent: the file is logged and deleted without
                    // a retry.
                    HttpURLConnection.HTTP_ENTITY_TOO_LARGE, HttpURLConnection.HTTP_BAD_REQUEST -> {
                        Logger.logError(
                            TAG,
                            "Skipping upload of file, http error",
                            callSiteInfo = mapOf(
                                "fileName" to file.name,
                                "httpCode" to statusCode.toString()
                            )
                        )
                    }

                    else -> {
                        // A code of 0 is logged at error level with the exception, and any other
                        // unlisted code is logged at info level with the code only.
                        if (statusCode == 0) {
                            Logger.logError(
                                TAG,
                                "Upload failed",
                                callSiteInfo = mapOf("fileName" to file.name),
                                e
                            )
                        } else {
                            Logger.logInfo(
                                TAG,
                                "Upload failed",
                                callSiteInfo = mapOf("fileName" to file.name, "httpCode" to statusCode.toString())
                            )
                        }

                        Logger.logWarning(
                            TAG,
                            "Stopping upload of files",
                            callSiteInfo = mapOf(
                                "lastIndexUploaded" to index.toString(),
                                "totalCount" to files.size.toString()
                            )
                        )
                        // Rethrowing skips the deletion below and ends the loop, so the remaining
                        // files are left for a later pass.
                        throw e
                    }
                }
                // Reached only for the skip cases above, because the else branch has already
                // thrown.
                file.delete()
            }
        }
    }

    private suspend fun uploadFile(
        file: File
    ) {
        // A zero-length file is not sent but still returns normally, so the caller deletes it.
        if (file.length() != 0L) {
            Logger.logVerbose(
                TAG,
                "Uploading file",
                callSiteInfo = mapOf(
                    "fileName" to file.name,
                    "size" to file.length().toString(),
                )
            )
            tickFileUploader.processFile(file)
            return
        } else {
            Logger.logWarning(
                TAG,
                "Skipping upload of file as it is empty",
                callSiteInfo = mapOf("fileName" to file.name)
            )
        }
    }

    companion object {
        private const val TAG = "TickFilesUploaderImpl"
        private const val HTTP_CODE_CONFLICT = 409
    }
}
