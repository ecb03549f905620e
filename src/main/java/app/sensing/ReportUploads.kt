package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody

/**
 * Sends one chunk of recorded data to the device's reports (ReportUploadApi.uploadReport), under
 * the names UploadRequestSender gives its arguments: [auth] is the device the chunk belongs to,
 * [clientInfo] goes out as the User-Agent and [retries] as the report format version.
 */
internal suspend fun ReportUploadApi.upload(
    body: ByteRequestBody,
    contentType: String,
    contentEncoding: String,
    networkType: String,
    auth: String,
    clientInfo: String,
    preferredLocale: String,
    retries: Int,
) = uploadReport(body, contentType, contentEncoding, networkType, auth, clientInfo, preferredLocale, retries)
