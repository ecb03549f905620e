/*
 * Uploads a file as a JSON request body through the upload API, tagging it with an id taken from
 * the first value of the id provider's flow.
 */
package app.sensing

import app.sensing.IdProvider
import com.dratetec.mobilesdk.sensorengine.internal.TickUploadException
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal class TickFileUploader2(
    private val idProvider: IdProvider,
    private val tickFileApi: UploadApi2,
) : FileProcessor {

    override suspend fun processFile(file: File) {
        val requestFile = file.asRequestBody("application/json; charset=utf-8".toMediaType())
        val tickId = fetchTickId()
        tickFileApi.uploadFile(tickId, file.name, requestFile)
    }

    private suspend fun fetchTickId(): String {
        // A null first value or a null id aborts with TickUploadException before any upload call.
        return idProvider.idFlow().first()?.id() ?: throw TickUploadException()
    }
}
