/*
 * Process-wide logging entry point holding one private LogDispatcher; each method forwards its
 * arguments unchanged to the dispatcher method of the same name.
 */
package com.talvario.mobilesdk.core.internal

object GlobalLogger {
    private val hub = LogDispatcher()
    /**
     * Sinks added here get every later entry that passes the dispatcher's level filter; this
     * object offers no way to remove them.
     */
    fun addSink(sink: EventListener) = hub.addSink(sink)

    fun assertion(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        hub.assertion(logSource, message, callSiteInfo, e)

    fun debug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        hub.debug(logSource, message, callSiteInfo, e)

    fun warn(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        hub.warn(logSource, message, callSiteInfo, e)

    fun info(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        hub.info(logSource, message, callSiteInfo, e)

    fun error(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        hub.error(logSource, message, callSiteInfo, e)
}
