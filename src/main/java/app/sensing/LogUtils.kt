package app.sensing

/**
 * A singleton object that provides utility methods for logging.
 * This object simplifies logging by tagging messages with the simple
 * name of a class and passing additional metadata along.
 */
object LogUtils {

    /**
     * Logs a verbose message tagged with the simple name of [clazz].
     *
     * @param clazz The class that initiated the log. This is used to extract
     * the simple name of the class, which is included in the log.
     * @param logger A [Logger] instance used to write the log message.
     * @param message The message to be logged. This should describe the event
     * or issue being logged.
     * @param map Additional metadata to be included in the log message. This
     * can contain key-value pairs that provide more context about the log.
     * @param error An optional [Throwable] to include in the log message. If
     * the log is related to an error, this parameter can provide the error details.
     */
    fun log(
        clazz: Class<*>,
        checkLabel: String,
        logger: Logger,
        message: String,
        map: Map<String, Any?>,
        error: Throwable?
    ) {
        // Only the simple name is used, so classes with the same name in different packages share
        // a tag.
        val className = clazz.simpleName
        // Always logs at verbose level, even when an error is passed. Callers that need a higher
        // level must call the logger directly.
        logger.logVerbose(
            className,
            message,
            map,
            error
        )
    }
}
