package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody

/**
 * [ReportUploadApi.uploadReport] under the names UploadRequestSender gives its arguments: [auth]
 * is the device id in the path, [clientInfo] the User-Agent, [preferredLocale] the
 * Accept-Language and [retries] the report version.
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
) {
    uploadReport(body, contentType, contentEncoding, networkType, auth, clientInfo, preferredLocale, retries)
}
