package app.sensing

/** Logs a line under a class's simple name, or under the given tag where it has none. */
object LogUtil {
    @JvmStatic
    fun logWithSimpleName(owner: Class<*>, tag: String, logger: LoggerSink, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) =
        logger.logWarning(owner.simpleName.ifEmpty { tag }, message, callSiteInfo, e)
}
