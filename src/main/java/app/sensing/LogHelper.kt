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

    /** The same, with the logger passed as an argument. */
    fun logWithSimpleName(clazz: Class<*>, tag: String, logger: Logger, message: String, metadata: Map<String, Any?>, error: Throwable?) {
        logger.logInfo(clazz.simpleName, message, metadata, error)
    }
}

/**
 * Logs at info level, tagged with the class's simple name.
 */
fun Logger.logWithSimpleName(clazz: Class<*>, message: String, throwable: Throwable? = null) {
    logInfo(clazz.simpleName, message, emptyMap(), throwable)
}
