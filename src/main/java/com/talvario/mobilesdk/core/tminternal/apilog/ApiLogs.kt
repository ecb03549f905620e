package com.talvario.mobilesdk.core.tminternal.apilog

import com.talvario.mobilesdk.core.internal.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * Calls [block] inside a [Logger]. The function [transform] is used to log the return value of type [T].
 */
internal inline fun <T> traceCall(
    logger: Logger,
    name: String,
    args: Map<String, *>,
    noinline transform: LogFormatter<T>?,
    block: () -> T,
): T {
    // The entry log sits inside the try, so a failure while logging is also reported through
    // logError and rethrown.
    return try {
        logger.logInfo(name, args as Map<String, Any?>)
        // The result is logged only when block returns normally.
        block().also { result ->
            logger.logWithDataAndContext(name, args, result, transform as LogFormatter<Any?>?)
        }
    } catch (t: Throwable) {
        logger.logError(name, args, t)
        // The original throwable is rethrown unchanged, so callers see the same failure.
        throw t
    }
}

/**
 * Calls the suspending [block] inside a [Logger]. The function [transform] is used to log the return value of type [T].
 */
internal suspend inline fun <T> traceSuspendCall(
    logger: Logger,
    name: String = logger.getTag(),
    args: Map<String, *> = emptyMap<String, Any?>(),
    noinline transform: LogFormatter<T>? = logger.getConfig(),
    block: suspend () -> T,
): T {
    return try {
        logger.logInfo(name, args as Map<String, Any?>)
        block().also { result -> logger.logWithDataAndContext(name, args, result, transform as LogFormatter<Any?>?) }
    } catch (t: Throwable) {
        logger.logError(name, args, t)
        throw t
    }
}

/**
 * Maps data events on this flow and logs them to the [logger] using [name] and [args].
 * Non-data events such as start and completion are not logged.
 *
 * The returned asynchronous flow is cold and logging is deferred until the flow is
 * actually collected.
 */
internal fun <T> Flow<T>.traceFlow(
    logger: Logger,
    name: String = logger.getTag(),
    args: Map<String, *> = mapOf<String, Any?>(),
    transform: LogFormatter<T>? = logger.getConfig(),
): Flow<T> {
    // onEach comes before the error wrapper, so failures raised while logging an item are caught
    // and logged too.
    return this
        .onEach { logger.logWithData(name, args, it, transform as LogFormatter<Any?>?) }
        .withErrorLogging { logger.logError(name, args, it) }
}

/**
 * Traps [Throwable]s and calls [onError] with the thrown value before it is rethrown.
 */
private fun <T> Flow<T>.withErrorLogging(onError: (Throwable) -> Unit): Flow<T> = flow {
    try {
        // Downstream emits run inside this try, so exceptions thrown by the collector, including
        // cancellation, are logged as well.
        collect(ApiLogFlowCollector<T>(this))
    } catch (throwable: Throwable) {
        onError(throwable)
        throw throwable
    }
}
