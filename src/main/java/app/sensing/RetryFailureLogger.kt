/*
 * Logs the end of a named retry, tagged with the collector's class name. Cancellation is logged as
 * verbose, and any other cause is logged as a warning that includes the throwable.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class RetryFailureLogger(
    private val retryName: String,
) : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        // On the JVM, the coroutine CancellationException is an alias of
        // java.util.concurrent.CancellationException, so coroutine cancellation takes this verbose
        // branch.
        if (cause is CancellationException)
            SdkLogger.logVerbose(
                collector.javaClass.simpleName,
                "Retry $retryName cancelled",
                emptyMap(),
                null
            )
        else
            SdkLogger.logWarning(
                collector.javaClass.simpleName,
                "Retry $retryName gave up",
                emptyMap(),
                cause
            )
    }
}
