/*
 * Wraps Play Services activity recognition as a callback flow. Collecting the flow registers a
 * non-exported broadcast receiver and asks the recognition client to send updates to the pending
 * intent at the given interval. Each received intent that carries a recognition result becomes one
 * DetectedActivitiesSnapshot sent into the flow. A cancelled or failed request closes the flow.
 * When the flow ends, the receiver is unregistered and updates are removed, and a failed removal
 * is only logged.
 */
package app.sensing

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognitionResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * An open callback-based [Flow] to start requesting activity updates from Google Play Services that will be delivered as a [broadcast].
 */
internal class GoogleActivityUpdatesFlow(val source: ActivityTransitionSource, val filter: IntentFilter, val interval: Long, val pendingIntent: PendingIntent) {
    @ExperimentalCoroutinesApi
    fun activityUpdates(): Flow<DetectedActivitiesSnapshot> = callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent != null) {
                        // Intents with no extractable recognition result are dropped without any
                        // log entry.
                        val result = ActivityRecognitionResult.extractResult(intent)
                        result?.let { activityRecognitionResult ->
                            val success = trySend(DetectedActivitiesSnapshot(activityRecognitionResult))
                            // trySend never suspends, so a full or closed channel drops the
                            // snapshot, and the result is handed to the failure logger.
                            logTrySendFailure(success, "GoogleActivityWrapper.getActivityUpdatesCallbackFlow")
                        }
                    }
                }
            }
            // The receiver is registered before updates are requested, so the first broadcast
            // already has a listener; onReceive runs on the handler supplied by the source.
            ContextCompat.registerReceiver(source.context, receiver, filter, null, source.handlerProvider.getHandler(), ContextCompat.RECEIVER_NOT_EXPORTED)
            source.activityRecognitionClient.requestActivityUpdates(interval, pendingIntent)
                .addOnCanceledListener {
                    // Here "this" is the callbackFlow's producer scope, which lets the task
                    // listeners close the flow from outside the builder.
                    onActivityUpdatesCancelled(this)
                }.addOnFailureListener {
                    onActivityUpdatesFailed(this, it)
                }
            // Suspends until the collector cancels or a listener closes the scope, and the
            // teardown below runs in both cases.
            awaitClose {
                source.context.unregisterReceiver(receiver)
                // Removal completes asynchronously after the flow is already closed, so its
                // failure can only be logged.
                source.activityRecognitionClient.removeActivityUpdates(pendingIntent)
                    .addOnFailureListener { e ->
                        onRemoveFailed(e)
                    }
            }
        }

    companion object {
        private fun onActivityUpdatesCancelled(producerScope: ProducerScope<*>) {
            Logger.logVerbose(
                logSource = "GoogleActivityWrapper",
                message = "Requesting activity updates cancelled"
            )
            val cancellationMessage = "Requesting activity updates cancelled"
            // Closing with a CancellationException ends the flow as cancelled rather than as
            // failed.
            producerScope.close(CancellationException(cancellationMessage))
        }

        private fun onActivityUpdatesFailed(producerScope: ProducerScope<*>, e: Exception) {
            Logger.logInfo(
                logSource = "GoogleActivityWrapper",
                message = "Requesting activity updates failed",
                e = e
            )
            // The collector receives this exception as the flow's failure.
            producerScope.close(e)
        }

        private fun onRemoveFailed(exception: Exception) {
            Logger.logError(
                logSource = "GoogleActivityWrapper",
                message = "Removing activity updates failed",
                e = exception
            )
        }
    }
}
