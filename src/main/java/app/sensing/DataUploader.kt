/*
 * Uploads one chunk of stored sensor bytes, then deletes that chunk's rows from the database once
 * the bytes are sent or can never be sent. Failures are sorted by type and status code. Timeouts
 * and retryable statuses are logged at info level and rethrown so the caller can try again. Client
 * errors are logged and their data deleted. Any other failure is logged as an error and rethrown.
 */
package app.sensing

import app.sensing.FrequencyUtils.StatusRanges
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange
import java.net.SocketTimeoutException
import javax.inject.Provider

internal class DataUploader(
        private val uploaderService: UploadRequestSender,
        private val networkErrorExtractor: NetworkErrorExtractor,
        sensorEngineDatabaseProvider: Provider<SensorEngineDatabase>
) : ChunkUploader {

    /**
     * The database is taken from the provider on first use and reused for every later chunk.
     */
    private val databaseLazy = lazy { sensorEngineDatabaseProvider.get() }

    override suspend fun uploadChunk(range: ByteArrayWithRange) {
        // Destructuring is positional, so the chunk's components must stay in the order bytes,
        // range, device id.
        val (byteArray, uploadRange, deviceId) = range
        val (endTime, startTime, dataType) = Triple(uploadRange.rangeEnd, uploadRange.rangeStart, uploadRange.tableName)
        try {
            uploaderService.uploadBytes(byteArray, deviceId)
            // Deletion runs only after uploadBytes returns, so a failed send keeps the rows for
            // the next attempt.
            databaseLazy.value.deleteData(dataType, startTime, endTime)
        } catch (socketException: SocketTimeoutException) {
            val props = buildUploadParams(startTime, endTime, dataType)
            Logger.logInfo(
                    tag = this::class.java.simpleName,
                    message = "Retryable upload failure",
                    additionalParams = props,
                    exception = socketException
            )
            // Rethrowing after logging lets the caller retry while the rows stay in place.
            throw socketException
        } catch (error: Throwable) {
            val props = buildUploadParams(startTime, endTime, dataType)
            val statusCode = networkErrorExtractor.extract(error).statusCode
            if (statusCode in StatusRanges.RETRYABLE_ERROR) {
                Logger.logInfo(
                        tag = this::class.java.simpleName,
                        message = "Retryable upload failure",
                        additionalParams = props,
                        exception = error
                )
                throw error
            } else if (statusCode in StatusRanges.CLIENT_ERROR) {
                Logger.logError(
                        tag = this::class.java.simpleName,
                        message = "Upload failure",
                        additionalParams = props,
                        exception = error
                )
                // The upload will not succeed on retry, so the data is dropped
                databaseLazy.value.deleteData(dataType, startTime, endTime)
            } else {
                Logger.logError(
                        tag = this::class.java.simpleName,
                        message = "Retryable upload failure",
                        additionalParams = props,
                        exception = error
                )
                // A status in neither range also keeps its data and is rethrown, but it is logged
                // at error level rather than info.
                throw error
            }
        }
    }

    companion object {
        private fun buildUploadParams(
            dataStart: Long,
            dataEnd: Long,
            dataType: String
        ): HashMap<String, String> {
            return hashMapOf(
                    "data_type" to dataType,
                    "data_start" to dataStart.toString(),
                    "data_end" to dataEnd.toString()
            )
        }
    }
}
