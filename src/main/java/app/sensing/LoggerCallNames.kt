package app.sensing

/** The engine's log, under the names some of its classes call it by. */
typealias MobileSdkLog = Logger

typealias SdkLogger = Logger

/*
 * Some of the engine's classes name the arguments of their log calls otherwise than Logger does:
 * tag for logSource; context, extras, additionalParams or metadata for the call-site values;
 * throwable, exception, err or e for the error. These take those names and hand the line to
 * Logger's own call.
 */

fun Logger.logVerbose(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logVerbose(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logDebug(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logDebug(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logInfo(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null, err: Throwable? = null) =
    logInfo(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception ?: err)

fun Logger.logWarning(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null) =
    logWarning(tag, message, context ?: extras ?: additionalParams ?: emptyMap(), throwable ?: exception)

fun Logger.logError(tag: String, message: String, context: Map<String, Any?>? = null, throwable: Throwable? = null, extras: Map<String, Any?>? = null, additionalParams: Map<String, Any?>? = null, exception: Throwable? = null, metadata: Map<String, Any?>? = null, e: Throwable? = null) =
    logError(tag, message, context ?: extras ?: additionalParams ?: metadata ?: emptyMap(), throwable ?: exception ?: e)

fun Logger.v(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logVerbose(tag, message, context, throwable)

fun Logger.d(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logDebug(tag, message, context, throwable)

fun Logger.d(tag: String, message: String) = logDebug(tag, message)

fun Logger.i(tag: String, message: String) = logInfo(tag, message)

fun Logger.w(tag: String, message: String) = logWarning(tag, message)

fun Logger.e(tag: String, message: String) = logError(tag, message)

typealias SdkLog = Logger

typealias TaggedLogger = Logger

fun Logger.debug(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logDebug(tag, message, context, throwable)

fun Logger.info(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logInfo(tag, message, context, throwable)

fun Logger.warn(tag: String, message: String, context: Map<String, Any?>, throwable: Throwable?) = logWarning(tag, message, context, throwable)

fun Logger.verbose(tag: String, message: String, context: Map<String, Any?>) = logVerbose(tag, message, context)

fun Logger.log(tag: String, message: String, context: Map<String, Any?>) = logInfo(tag, message, context)

/* Others name them className, params and error, or tag, message, tags and the error. */

fun Logger.logVerbose(className: String, message: String, params: Map<String, Any?>?, error: Throwable?) =
    logVerbose(className, message, params ?: emptyMap(), error)

fun Logger.logDebug(className: String, message: String, params: Map<String, Any?>?, error: Throwable?) =
    logDebug(className, message, params ?: emptyMap(), error)

fun Logger.logInfo(className: String, message: String, params: Map<String, Any?>?, error: Throwable?) =
    logInfo(className, message, params ?: emptyMap(), error)

@JvmName("logVerboseTags")
fun Logger.logVerbose(tag: String, message: String, tags: Map<String, String>, throwable: Throwable?) =
    logVerbose(tag, message, tags, throwable)

@JvmName("logVerboseMsg")
fun Logger.logVerbose(tag: String, msg: String, tagToValue: Map<String, Any?>, exception: Throwable?) =
    logVerbose(tag, msg, tagToValue, exception)

/* HeartbeatGenerator logs without naming Logger: the message first, then the tag, or the message alone under its own name. */
fun logInfo(message: String, tag: String, throwable: Throwable?) = Logger.logInfo(tag, message, emptyMap(), throwable)

fun Any.logDebug(message: String) = Logger.logDebug(this::class.java.simpleName, message, emptyMap(), null)
