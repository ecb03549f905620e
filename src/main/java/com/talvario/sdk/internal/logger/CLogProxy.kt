/*
 * Forwards log calls from the core logging interface to CLog, mapping each Android log level to
 * the matching CLog method.
 */
package com.talvario.sdk.internal.logger

import android.util.Log
import com.talvario.mobilesdk.core.api.logging.CmtLogger
import com.talvario.sdk.CLog

internal class CLogProxy: CmtLogger {
    /**
     * Reports every level and tag as loggable, so callers never skip a message; log itself drops
     * the levels it does not map.
     */
    override fun isLoggable(level: Int, tag: String): Boolean {
        return true
    }

    override fun log(level: Int, tag: String, msg: String, tr: Throwable?) {
        return when (level) {
            Log.DEBUG -> {
                CLog.d(tag, msg)
            }
            Log.INFO -> {
                CLog.i(tag, msg)
            }
            Log.WARN -> {
                CLog.w(tag, msg)
            }
            Log.ERROR -> {
                // Only ERROR and ASSERT pass the throwable on; the DEBUG, INFO and WARN branches
                // drop tr.
                CLog.e(tag, msg, tr)
            }
            Log.ASSERT -> {
                CLog.e(tag, msg, tr)
            }
            else -> {
                // Other levels, such as VERBOSE, are discarded without output.
                Unit
            }
        }

    }
}
