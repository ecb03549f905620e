package app.sensing

/**
 * Log helper for logging with simple name as the tag.
 */
object LogHelper {

    /**
     * The class's simple name is used as the tag.
     */
    fun Logger.logWithSimpleName(
        clazz: Class<*>,
        tag: String,
        message: String,
        metadata: Map<String, Any?>,
        error: Throwable?
    ) {
        logInfo(clazz.simpleName, message, metadata, error)
    }

    /**
     * The same through the given [logger].
     */
    fun logWithSimpleName(clazz: Class<*>, tag: String, logger: Logger, message: String, metadata: Map<String, Any?>, error: Throwable?) =
        logger.logWithSimpleName(clazz, tag, message, metadata, error)

    /** Logs at [level], tagged with the class's simple name. */
    @JvmStatic
    fun log(clazz: Class<*>, tag: String, level: LogLevel, message: String, metadata: Map<String, Any?>, error: Throwable?) =
        when (level) {
            LogLevel.ERROR -> Logger.logError(clazz.simpleName, message, metadata, error)
        }
}

/**
 * Logs at info level, tagged with the class's simple name.
 */
fun Logger.logWithSimpleName(clazz: Class<*>, message: String, throwable: Throwable? = null) {
    logInfo(clazz.simpleName, message, emptyMap(), throwable)
}
