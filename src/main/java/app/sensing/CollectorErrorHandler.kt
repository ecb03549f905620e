/*
 * Logs a collector emission failure at info level, tagged with the collector's runtime simple
 * class name as both class and parameter, without rethrowing the error.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

internal class CollectorErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        error: Throwable,
    ) {
        Logger.logInfo(
            className = collector::class.java.simpleName,
            message = "Collector emission failure",
            params =
                hashMapOf(
                    "collector" to collector::class.java.simpleName,
                ),
            error = error,
        )
    }
}
