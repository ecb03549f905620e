package app.sensing

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * How the wakeup managers retry a run that failed (RetryBackoff's defaults): every failure is
 * retried, the first after five seconds, each next one after twice the wait before.
 */
class RetryConfiguration {
    private val delays = createBackoffGenerator(TimeUnit.SECONDS.toMillis(5), 2.0, Long.MAX_VALUE)

    val retryPolicy: suspend FlowCollector<Nothing>.(cause: Throwable, attempt: Long) -> Boolean = { _, attempt ->
        delay(delays(attempt))
        true
    }
}
