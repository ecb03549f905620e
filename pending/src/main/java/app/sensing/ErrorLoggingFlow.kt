package app.sensing

import kotlinx.coroutines.flow.FlowCollector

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
        Logger.logError(tag = tag, message = message, exception = throwable)
        throw throwable
    }
}
