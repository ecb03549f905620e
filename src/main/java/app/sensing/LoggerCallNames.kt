package app.sensing

/** The engine's log, under the names some of its classes call it by. */
typealias MobileSdkLog = Logger

typealias SdkLogger = Logger

/*
 * Some of the engine's classes name the arguments of their log calls otherwise than Logger does:
 * tag for logSource; context, extras or additionalParams for the call-site values; throwable or
 * exception for the error. These take those names and hand the line to Logger's own call.
 */

fun Logger.logVerbose(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logVerbose(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logDebug(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logDebug(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logInfo(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logInfo(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logWarning(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logWarning(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logError(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logError(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.v(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logVerbose(tag, message, context, throwable)

fun Logger.d(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logDebug(tag, message, context, throwable)

typealias SdkLog = Logger

typealias TaggedLogger = Logger

fun Logger.debug(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logDebug(tag, message, context, throwable)

fun Logger.info(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logInfo(tag, message, context, throwable)

fun Logger.warn(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logWarning(tag, message, context, throwable)
