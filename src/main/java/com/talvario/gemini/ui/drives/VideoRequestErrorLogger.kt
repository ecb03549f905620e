/*
 * Logs each failed video request API call as a warning; the throwable is not rethrown.
 */
package com.talvario.gemini.ui.drives

import com.talvario.sdk.CLog

internal object VideoRequestErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) = logVideoRequestError(error)

    fun logVideoRequestError(error: Throwable) {
        CLog.w("MyDrivesDetailFragment", "Request video API call failed: $error")
    }
}
