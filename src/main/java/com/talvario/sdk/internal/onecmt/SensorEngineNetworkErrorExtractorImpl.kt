/*
 * Converts a Throwable into NetworkErrorInfo. A ServerError supplies its HTTP error code and
 * message, and any other throwable yields status code 0 with no body text.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.api.generic.error.ServerError
import app.sensing.NetworkErrorExtractor
import app.sensing.NetworkErrorInfo

class SensorEngineNetworkErrorExtractorImpl : NetworkErrorExtractor {
    override fun extract(t: Throwable): NetworkErrorInfo {
        return when (t) {
            is ServerError ->
                NetworkErrorInfo(
                    statusCode = t.httpErrorCode,
                    bodyText = t.httpErrorMessage,
                )
            else -> NetworkErrorInfo(statusCode = 0, bodyText = null)
        }
    }
}
