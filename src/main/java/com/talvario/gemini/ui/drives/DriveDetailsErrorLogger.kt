/*
 * Error handler for drive details collection that writes each throwable as a warning log line and
 * does not rethrow it.
 */
package com.talvario.gemini.ui.drives

import com.talvario.sdk.CLog

internal object DriveDetailsErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) = logDetailsError(error)

    fun logDetailsError(error: Throwable) {
        CLog.w("MyDrivesDetailFragment", "collectDriveDetails failed: $error")
    }
}
