/*
 * Uploads one tick file under its own name as a text/plain body streamed from disk; any failure
 * from the API propagates to the caller.
 */
package app.sensing

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class TickFileUploader3 constructor(
    private val tickFileApi: UploadApi
) : FileProcessor {
    override suspend fun processFile(file: File) {
        val requestBody = file.asRequestBody("text/plain".toMediaType())
        tickFileApi.upload(file.name, requestBody)
    }
}
