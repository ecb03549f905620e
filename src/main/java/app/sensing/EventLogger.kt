package app.sensing

/** The engine's logger, as the foreground service controller names it. */
typealias EventLogger = Logger

fun Logger.log(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
    logDebug(logSource, message, callSiteInfo, e)

/** Logs a failure tagged with the simple name of [clazz]. */
fun logFailure(clazz: Class<*>, tag: String, logger: Logger, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
    logger.logError(clazz.simpleName, message, callSiteInfo, e)
