package app.sensing

/**
 * Where the engine's log lines go. [Logger] fans every line out to the sinks the host app adds
 * (SensorEngineImpl.initialize). A sink implements either the log* family or the plain
 * debug/info/warn/error one: by default each log* call goes to its plain counterpart, with the
 * call-site values written as strings, and the plain calls drop the line.
 */
interface LoggerSink {
    fun logVerbose(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) =
        debug(logSource, message, callSiteInfo.asStrings(), e)

    fun logDebug(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) =
        debug(logSource, message, callSiteInfo.asStrings(), e)

    fun logInfo(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) =
        info(logSource, message, callSiteInfo.asStrings(), e)

    fun logWarning(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) =
        warn(logSource, message, callSiteInfo.asStrings(), e)

    fun logError(logSource: String, message: String, callSiteInfo: Map<String, Any?> = emptyMap(), e: Throwable? = null) =
        error(logSource, message, callSiteInfo.asStrings(), e)

    fun logError(logSource: String, message: String, e: Throwable?) = logError(logSource, message, emptyMap(), e)

    fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {}

    fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {}

    fun warn(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {}

    fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {}

    fun assertion(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {}
}

private fun Map<String, Any?>.asStrings(): Map<String, String> = mapValues { it.value.toString() }
