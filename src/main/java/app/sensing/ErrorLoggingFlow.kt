package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class ErrorLoggingFlow(
    private val tag: String,
    private val message: String
) {
    /**
     * Logs and rethrows, so the error still reaches downstream; the collector is unused.
     */
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        throwable: Throwable
    ) {
        Logger.logError(tag, message, throwable = throwable)
        throw throwable
    }
}

/** Logs a failure of this flow under [tag] with [message] and passes the failure on. */
fun <T> Flow<T>.errorLogging(tag: String, message: String): Flow<T> = catch { ErrorLoggingFlow(tag, message)(this, it) }
