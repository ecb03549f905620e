/*
 * Wraps another LocationDao so that each activity stream is resubscribed on failure, up to
 * retryConfiguration.maxRetries times. Every override builds the same chain: delegate flow, then
 * retry, then catch with a RetryFailureLogger named after the method. Because retry sits before
 * catch, the logger only sees an error that outlasted every retry.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retry

internal class RetryingActivityUpdates(
    private val delegate: LocationDao,
    private val retryConfiguration: BaseSessionPolicy,
) : LocationDao {

    /**
     * kotlinx retry requires a positive count, so a maxRetries of zero or less throws
     * IllegalArgumentException here. With maxRetries 3, a failing upstream is collected up to four
     * times in total before catch runs.
     */
    override fun observeActivityUpdates(limit: Long): Flow<ActivityRecognitionData> = delegate
        .observeActivityUpdates(limit)
        .retry(retryConfiguration.maxRetries)
        .catch(RetryFailureLogger("observeActivityUpdates"))

    override fun observeActivityUpdatesForTuple(limit: Long): Flow<ActivityRecognitionData> = delegate
        .observeActivityUpdatesForTuple(limit)
        .retry(retryConfiguration.maxRetries)
        .catch(RetryFailureLogger("observeActivityUpdatesForTuple"))

    override fun observeActivityTransitionUpdatesForTuple(
        triggerEnrollment: Boolean
    ): Flow<ActivityRecognitionData> = delegate
        .observeActivityTransitionUpdatesForTuple(triggerEnrollment)
        .retry(retryConfiguration.maxRetries)
        .catch(RetryFailureLogger("observeActivityTransitionUpdatesForTuple"))
}
