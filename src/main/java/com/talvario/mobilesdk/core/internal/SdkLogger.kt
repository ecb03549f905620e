/*
 * Internal facade over GlobalLogger that forwards each call unchanged. The info, warn and error
 * methods default the call-site map to empty and the throwable to null, while debug and assertion
 * require both arguments.
 */
package com.talvario.mobilesdk.core.internal

internal object SdkLogger {

    /**
     * Debug entries forwarded here reach sinks only when the dispatcher is in verbose mode.
     */
    fun debug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        GlobalLogger.debug(logSource, message, callSiteInfo, e)
    }

    fun info(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) {
        GlobalLogger.info(logSource, message, callSiteInfo, e)
    }

    fun warn(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) {
        GlobalLogger.warn(logSource, message, callSiteInfo, e)
    }

    fun assertion(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        GlobalLogger.assertion(logSource, message, callSiteInfo, e)
    }

    fun error(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) {
        GlobalLogger.error(logSource, message, callSiteInfo, e)
    }
}
