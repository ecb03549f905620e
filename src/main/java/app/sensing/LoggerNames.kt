package app.sensing

/*
 * The engine's calls name the logger's parameters differently in places: the call site data as
 * extras and the error as throwable. These forward such calls to the logger.
 */

fun Logger.logDebug(logSource: String, message: String, extras: Map<String, Any?> = emptyMap(), throwable: Throwable? = null) =
    logDebug(logSource, message, extras, throwable)

fun Logger.logInfo(logSource: String, message: String, extras: Map<String, Any?> = emptyMap(), throwable: Throwable? = null) =
    logInfo(logSource, message, extras, throwable)

fun Logger.logError(logSource: String, message: String, extras: Map<String, Any?> = emptyMap(), throwable: Throwable? = null) =
    logError(logSource, message, extras, throwable)
