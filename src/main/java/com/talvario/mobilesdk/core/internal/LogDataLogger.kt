/*
 * Forwards structured log events to a CmtLogger and drops those the logger rejects for their
 * priority and source.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.api.logging.CmtLogger

internal class LogDataLogger(
    private val logger: CmtLogger
) : EventListener {

    /**
     * A message "Sync failed" with call-site info {line=12} becomes "Sync failed {line=12}"; empty
     * info leaves the message unchanged.
     */
    private fun formatMessage(logData: LogData): String {
        return if (logData.callSiteInfo.isEmpty()) {
            logData.message
        } else {
            "${logData.message} ${logData.callSiteInfo}"
        }
    }

    override fun onEvent(logData: LogData) {
        if (logger.isLoggable(logData.priority, logData.logSource)) {
            logger.log(logData.priority, logData.logSource, formatMessage(logData), logData.throwable)
        }
    }
}
