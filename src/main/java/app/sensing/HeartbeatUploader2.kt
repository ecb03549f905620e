/*
 * Uploads pending heartbeats on demand, one flush at a time. awaitCompletion moves to the IO
 * dispatcher, takes the mutex and pulls the pending list from the repository. If the list is not
 * empty, it hands it to uploadHeartbeats, which runs the batch processor and then the repository
 * upload. Socket timeouts, server-error codes and codes in neither range are logged and rethrown
 * to the caller. Client-error codes are logged, then uploadBatch is called once more and the
 * method returns normally.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException

class HeartbeatUploader2(
    private val dispatcherProvider: DispatcherProvider,
    private val heartbeatRepository: SensorBatchUploader,
    private val heartbeatUploaderService: BatchProcessor,
    private val networkErrorExtractor: NetworkErrorExtractor,
) : CompletionWaiter {
    /**
     * Tags every error log from this class with the data type.
     */
    private val heartbeatMetadata = mapOf(
        Pair("data_type", "HeartbeatData"),
    )

    /**
     * Held across both flush and upload, so concurrent awaitCompletion calls run one after
     * another.
     */
    private val uploadMutex = Mutex()

    private suspend fun uploadHeartbeats(heartbeats: List<HeartbeatData>) {
        LogUtils.log(this::class.java, "this::class.java.simpleName", Logger, "Uploading heartbeats.",
                mapOf(Pair("numHeartbeats", heartbeats.size.toString())),
                null,
        )

        try {
            // Processing comes first; if it throws, uploadBatch is not reached and the error goes
            // to the handlers below.
            heartbeatUploaderService.process(heartbeats)
            heartbeatRepository.uploadBatch(heartbeats)
        } catch (e: SocketTimeoutException) {
            Logger.logError(
                this::class.java.simpleName,
                "Retryable heartbeat upload failure.",
                heartbeatMetadata,
                e,
            )
            throw e
        } catch (e: Throwable) {
            val statusCode = networkErrorExtractor.extract(e).statusCode
            // Both ends of each range are inclusive; a code in neither range falls to the last
            // branch and is rethrown.
            if (statusCode in FrequencyUtils.StatusRanges.SERVER_ERROR.first ..
                FrequencyUtils.StatusRanges.SERVER_ERROR.last) {
                Logger.logError(
                    this::class.java.simpleName,
                    "Retryable heartbeat upload failure.",
                    heartbeatMetadata,
                    e,
                )
                throw e
            } else if (statusCode in FrequencyUtils.StatusRanges.CLIENT_ERROR.first ..
                FrequencyUtils.StatusRanges.CLIENT_ERROR.last) {
                LogHelper.logWithSimpleName(this::class.java, "this::class.java.simpleName", Logger,
                    "Heartbeat upload failure.",
                    heartbeatMetadata,
                    e,
                )
                // This branch swallows the exception, so the caller sees success once this upload
                // call returns.
                heartbeatRepository.uploadBatch(heartbeats)
                return
            } else {
                LogHelper.logWithSimpleName(this::class.java, "this::class.java.simpleName", Logger,
                    "Retryable heartbeat upload failure.",
                    heartbeatMetadata,
                    e,
                )
                throw e
            }
        }
    }

    override suspend fun awaitCompletion() {
        withContext(dispatcherProvider.ioDispatcher) {
            uploadMutex.withLock {
                val heartbeats = heartbeatRepository.flushPending()
                if (heartbeats.isEmpty()) {
                    Logger.logVerbose(
                        this@HeartbeatUploader2::class.java.simpleName,
                        "No heartbeats to upload.",
                    )
                    // Leaving withContext also releases the lock, so an empty flush makes no
                    // processor or upload calls.
                    return@withContext
                }

                uploadHeartbeats(heartbeats)
            }
        }
    }
}
