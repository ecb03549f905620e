/*
 * Broadcasts each log call, at every level, to all registered sinks in the order they were added.
 */
package app.sensing

import java.util.LinkedHashSet

class LogFanOut : LoggerSink {
    /**
     * A LinkedHashSet keeps insertion order and ignores duplicate adds; changing it while a call
     * iterates throws ConcurrentModificationException, and an exception from one listener skips
     * the rest.
     */
    val listeners = LinkedHashSet<LoggerSink>()
    override fun logVerbose(logSource: String, message: String, callSiteInfo: Map<String, Any?>, throwable: Throwable?) { listeners.forEach { it.logVerbose(logSource, message, callSiteInfo, throwable) } }
    override fun logInfo(logSource: String, message: String, callSiteInfo: Map<String, Any?>, throwable: Throwable?) { listeners.forEach { it.logInfo(logSource, message, callSiteInfo, throwable) } }
    override fun logWarning(logSource: String, message: String, callSiteInfo: Map<String, Any?>, throwable: Throwable?) { listeners.forEach { it.logWarning(logSource, message, callSiteInfo, throwable) } }
    override fun logError(logSource: String, message: String, callSiteInfo: Map<String, Any?>, throwable: Throwable?) { listeners.forEach { it.logError(logSource, message, callSiteInfo, throwable) } }
    override fun logDebug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, throwable: Throwable?) { listeners.forEach { it.logDebug(logSource, message, callSiteInfo, throwable) } }
}
