package app.sensing

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatUploadException
import kotlinx.coroutines.flow.firstOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import dagger.Lazy

/**
 * HeartbeatBatchProcessor that uploads heartbeats via a heartbeat API
 */
internal class HeartbeatUploader(
    private val heartbeatUploaderApi: Lazy<HeartbeatApi>,
    private val idProvider: IdProvider,
    private val gson: Gson
) :
    BatchProcessor {

    /**
     * Uploads a list of heartbeats via a API
     * @param heartbeats heartbeats to upload
     */
    override suspend fun upload(heartbeats: List<Heartbeat>) {
        // Takes the first id that the id provider emits
        val id = idProvider.idFlow().firstOrNull()?.id ?: throw HeartbeatUploadException()

        // The whole list goes out as one JSON array in a single request; an empty list still sends
        // [].
        val bodyJson = gson.toJson(heartbeats)
        val body = bodyJson.toRequestBody(APPLICATION_JSON.toMediaType())
        // The content type is passed both as the first argument and as the body's media type.
        heartbeatUploaderApi.get().postHeartbeat(APPLICATION_JSON, id, body)
    }

    companion object {
        private const val APPLICATION_JSON = "application/json"
    }
}
