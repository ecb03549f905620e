/*
 * Implements LoggerSink by passing each of its five levels (debug, error, assertion, warn and
 * info) to the SdkLogger function of the same name. The source, message, call-site map and
 * optional throwable are passed through unchanged.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.internal.SdkLogger
import app.sensing.LoggerSink

class SensorEngineOneCmtCoreLogger : LoggerSink {

    override fun debug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        e: Throwable?,
    ) {
        // This class adds no filtering, tagging or formatting of its own.
        SdkLogger.debug(logSource, message, callSiteInfo, e)
    }

    override fun error(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        e: Throwable?,
    ) {
        SdkLogger.error(logSource, message, callSiteInfo, e)
    }

    override fun assertion(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        e: Throwable?,
    ) {
        SdkLogger.assertion(logSource, message, callSiteInfo, e)
    }

    override fun warn(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        e: Throwable?,
    ) {
        SdkLogger.warn(logSource, message, callSiteInfo, e)
    }

    override fun info(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        e: Throwable?,
    ) {
        SdkLogger.info(logSource, message, callSiteInfo, e)
    }
}
