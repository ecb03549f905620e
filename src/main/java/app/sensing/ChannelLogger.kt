package app.sensing

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.launch

/*
 * Utility functions for logging channel issues
 */

fun logTrySendFailure(result: ChannelResult<*>, logSource: String) {
    // Success logs nothing; a closed channel's cause, if any, is passed as the throwable.
    if (!result.isSuccess) {
        Logger.logVerbose(
            logSource = logSource,
            message = "Channel trySend failure",
            callSiteInfo = mapOf(
                "isFailure" to result.isFailure.toString(),
                "isClosed" to result.isClosed.toString(),
            ),
            result.exceptionOrNull()
        )
    }
}

/** Logs a failed [ChannelResult] of a send from [method]. */
@JvmName("logTrySendFailureOf")
fun ChannelResult<*>.logTrySendFailure(method: String) = logTrySendFailure(this, method)

/** Reports a failed send of this [ChannelResult] from [logSource]. */
@JvmName("logSendFailureOf")
internal fun ChannelResult<*>.logSendFailure(logSource: String) = logSendFailure(this, logSource)

internal fun logSendFailure(result: ChannelResult<*>, logSource: String) {
    if (!result.isSuccess) {
        // One metric name per source and closed flag, e.g. "Channel send failed (source=X,
        // closed=true)".
        val metricName = "Channel send failed (source=$logSource, closed=${result.isClosed})"
        val publisher = MetricsRegistry.publisher
        // Report the failure metric asynchronously on the publisher's scope
        publisher.scope.launch { publisher.publish(metricName) }
    }
}
