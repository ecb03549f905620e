/*
 * Sends a gzip-encoded msgpack byte payload through the upload API, tagged with network type,
 * client details and locale, with two retries.
 */
package app.sensing

import android.os.Build
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody
import java.util.Locale
import dagger.Lazy

class UploadRequestSender(
    private val uploaderApi: Lazy<ReportUploadApi>,
    private val versionInfo: KeyValueSource,
    private val wifiInfo: Availability
) {

    suspend fun uploadBytes(bytes: ByteArray, auth: String) {
        // The Lazy wrapper defers creating the API until the first upload.
        val api = uploaderApi.get()

        // Spaces are stripped from the device model so clientInfo stays a space-separated list of
        // key=value pairs, and the locale is sent as language-country, for example en-US.
        api.upload(
            body = ByteRequestBody(bytes),
            contentType = "application/x-msgpack",
            contentEncoding = "gzip",
            networkType = if (wifiInfo.isAvailable) "wifi" else "cell",
            auth = auth,
            clientInfo = String.format(
                "kit_version=%s app_version=%s device_type=%s device_model=%s os_version=%s",
                "5.3.0",
                versionInfo.value,
                "ANDROID",
                Build.MODEL.replace(" ", ""),
                Build.VERSION.RELEASE
            ),
            preferredLocale = Locale.getDefault().let { "${it.language}-${it.country}" },
            retries = 2
        )
    }
}
