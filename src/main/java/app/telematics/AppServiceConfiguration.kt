/*
 * Supplies the telematics SDK's configuration: the API key, endpoint and release flag are read
 * from string resources on every call rather than cached, and the trip recording service is named
 * as a component in this app's package.
 */
package app.telematics

import android.content.ComponentName
import android.content.Context
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.CmtService
import com.talvario.sdk.types.ServiceConfiguration

/**
 * Telematics SDK configuration read from the app's string resources.
 */
class AppServiceConfiguration(private val context: Context) : ServiceConfiguration() {

    override fun getCmtApiKey(): String =
        context.resources.getString(R.string.cmt_api_key)

    override fun getEndpoint(): String =
        context.resources.getString(R.string.cmt_endpoint)

    override fun getTripRecordingService(): ComponentName =
        ComponentName(context, CmtService::class.java)

    override fun getAnomalyReceiver(): ComponentName =
        ComponentName(context, String::class.java)

    /**
     * The comparison is exact and case-sensitive, so only the value "release" enables release
     * mode, while "Release" or "debug" give false.
     */
    override fun isReleaseMode(): Boolean =
        context.resources.getString(R.string.cmt_release_mode) == "release"
}
