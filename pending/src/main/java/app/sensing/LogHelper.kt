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
}
