/*
 * Turns Play Services activity recognition into cold Kotlin flows. Each collection registers a
 * non-exported broadcast receiver for one of three private actions, asks ActivityRecognitionClient
 * to deliver updates to the matching PendingIntent, and on close unregisters the receiver and
 * removes the updates. Periodic activity and tuple updates go through GoogleActivityUpdatesFlow,
 * which emits raw intents. Transition updates use TransitionReceiver, which parses each intent
 * into an ActivityTransitionEventList. The three PendingIntents are built once per instance and
 * reused by every collection, so registration, request and removal all refer to the same intents.
 */
package app.sensing

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import com.google.android.gms.location.ActivityRecognitionClient

/**
 * Wraps Google's Activity Recognition API (ActivityRecognitionClient) to provide a quick and simple
 * API for requesting Activity Updates and Tuples across several properly-registered Broadcast
 * Receivers.
 */
class ActivityTransitionSource(
    val context: Context,
    val handlerProvider: HandlerProvider,
    val activityRecognitionClient: ActivityRecognitionClient
) : LocationDao {

    /**
     * PendingIntent for periodic activity updates; built without FLAG_UPDATE_CURRENT, so an
     * existing matching PendingIntent is reused unchanged.
     */
    val activityUpdateIntent =
        Intent(ACTIVITY_UPDATE_ACTION).run {
            // Restricting the intent to this app's package keeps the broadcast from reaching
            // receivers in other apps.
            setPackage(context.packageName)
            // All three PendingIntents use request code 0; their different actions are what keep
            // them apart as separate PendingIntents.
            PendingIntent.getBroadcast(context, 0, this, PendingIntentFlags.mutableFlag)
        }

    /**
     * Same as the activity update intent but for tuple updates; FLAG_UPDATE_CURRENT makes a
     * matching existing PendingIntent take this intent's extras.
     */
    val tupleUpdateIntent =
        Intent(UA_UPDATE_TUPLE_ACTION).run {
            setPackage(context.packageName)
            PendingIntent.getBroadcast(
                context,
                0,
                this,
                PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    /**
     * Target of both requestActivityTransitionUpdates and removeActivityTransitionUpdates; the
     * same instance must be passed to both so the removal matches the request.
     */
    val transitionTupleIntent =
        Intent(UA_TRANSITION_TUPLE_ACTION).run {
            setPackage(context.packageName)
            PendingIntent.getBroadcast(
                context,
                0,
                this,
                PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    /**
     * Cold flow: each collector registers its own receiver on ACTIVITY_UPDATE_FILTER and requests
     * updates at the given interval; activityUpdates() turns the intents into snapshots and
     * errorLogging logs failures.
     */
    override fun activityUpdates(detectionIntervalMillis: Long): Flow<DetectedActivitiesSnapshot> =
        app.sensing.GoogleActivityUpdatesFlow(
                this,
                ACTIVITY_UPDATE_FILTER,
                detectionIntervalMillis,
                activityUpdateIntent
            ).activityUpdates()
            .errorLogging("GoogleActivityWrapper", "Failed to request activity data")

    /**
     * Same path as activityUpdates but on the tuple action, filter and intent, so both can run at
     * once without their broadcasts mixing.
     */
    override fun tupleUpdates(detectionIntervalMillis: Long): Flow<DetectedActivitiesSnapshot> =
        app.sensing.GoogleActivityUpdatesFlow(
                this,
                UA_UPDATE_TUPLE_FILTER,
                detectionIntervalMillis,
                tupleUpdateIntent
            ).activityUpdates()
            .errorLogging("GoogleActivityWrapper", "Failed to request activity tuple data")

    /**
     * Each collection registers a receiver, requests ENTER and EXIT transitions for vehicle (and
     * bicycle when asked), and emits one event list per delivered broadcast until the collector
     * stops.
     */
    override fun transitionUpdates(includeVehicleTransitions: Boolean): Flow<ActivityTransitionEventList> =
        callbackFlow<ActivityTransitionEventList> {
                // The receiver writes into this producer scope, so the scope must exist before the
                // receiver is registered.
                val broadcastReceiver = TransitionReceiver(this)
                // Registered before the request is sent so no early broadcast is missed; no sender
                // permission is required, and callbacks run on the provided handler.
                ContextCompat.registerReceiver(
                    context,
                    broadcastReceiver,
                    UA_TRANSITION_TUPLE_FILTER,
                    null,
                    handlerProvider.getHandler(),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )

                // Example: includeVehicleTransitions true gives IN_VEHICLE and ON_BICYCLE; false
                // gives IN_VEHICLE only.
                val tupleAR =
                    if (includeVehicleTransitions) listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE)
                    else
                        listOf(DetectedActivity.IN_VEHICLE)

                val states =
                    listOf(
                        ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                        ActivityTransition.ACTIVITY_TRANSITION_EXIT
                    )

                // Cross product of activities and states: 2 activities × 2 states give 4
                // transitions, or 2 when only IN_VEHICLE is tracked.
                val transitions =
                    tupleAR.flatMap { activity ->
                        states.map { state ->
                            ActivityTransition.Builder()
                                .setActivityType(activity)
                                .setActivityTransition(state)
                                .build()
                        }
                    }

                val transitionsRequest = ActivityTransitionRequest(transitions)
                // No success listener is attached; on success the flow simply waits for
                // broadcasts.
                activityRecognitionClient
                    .requestActivityTransitionUpdates(transitionsRequest, transitionTupleIntent)
                    .addOnCanceledListener {
                        Logger.logInfo(
                            "GoogleActivityWrapper",
                            "Requesting activity transition updates cancelled"
                        )
                        // Closing the channel ends the flow with this cause, which runs the
                        // awaitClose cleanup below.
                        close(
                            CancellationException("Requesting activity transition updates cancelled")
                        )
                    }
                    .addOnFailureListener {
                        Logger.logError(
                            "GoogleActivityWrapper",
                            "Requesting activity transition updates failed",
                            throwable = it
                        )
                        // A failed request ends the flow with the failure as its cause.
                        close(it)
                    }

                // Suspends until the channel closes or the collector is cancelled; the cleanup
                // then unregisters the receiver before removing the updates.
                awaitClose {
                    context.unregisterReceiver(broadcastReceiver)

                    activityRecognitionClient
                        .removeActivityTransitionUpdates(transitionTupleIntent)
                        .addOnFailureListener {
                            // A failed removal is only logged, since the flow is already ending.
                            Logger.logDebug(
                                "GoogleActivityWrapper",
                                "Removing activity transition updates failed",
                                throwable = it
                            )
                        }
                }
            }
            .errorLogging("GoogleActivityWrapper", "Failed to request activity transition data")

    /**
     * Bridges broadcasts into the transition flow; it runs outside the coroutine, so it uses the
     * non-suspending trySend.
     */
    class TransitionReceiver(private val producer: ProducerScope<ActivityTransitionEventList>) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // extractResult yields null for intents without a transition result, and those intents
            // are dropped.
            ActivityTransitionResult.extractResult(intent)?.let { result ->
                val activity = ActivityTransitionEventList(result)
                // trySend fails when the channel buffer is full or closed; the failure is logged
                // and the event is lost.
                producer
                    .trySend(activity)
                    .logTrySendFailure(
                        method = "GoogleActivityWrapper.observeActivityTransitionUpdatesForTuple"
                    )
            }
        }
    }

    /**
     * Thin wrapper around flow for Intents broadcasted by DetectedActivity API. This just allows us
     * to register and unregister in a single, thin wrapper. Since the listeners we register are
     * explicitly registered broadcast receivers, it's very simple to mandate only one listener.
     */
    private class GoogleActivityUpdatesFlow(
        private val activityRecognitionWrapper: ActivityTransitionSource,
        private val intentFilter: IntentFilter,
        private val detectionIntervalMillis: Long,
        private val pendingIntent: PendingIntent
    ) : Flow<Intent?> {
        /**
         * A new callbackFlow is built per collection, so each collector gets its own receiver and
         * its own update request.
         */
        override suspend fun collect(collector: FlowCollector<Intent?>) {
            callbackFlow<Intent?> {
                    val broadcastReceiver =
                        object : BroadcastReceiver() {
                            override fun onReceive(context: Context?, intent: Intent?) {
                                // Forwards every intent, including null, without checking the
                                // trySend result.
                                trySend(intent)
                            }
                        }

                    // with gives the callback access to the outer instance's context, handler
                    // provider and client.
                    with(activityRecognitionWrapper) {
                        // Unlike the transition receiver, this one only accepts broadcasts from
                        // senders holding ACTIVITY_RECOGNITION.
                        ContextCompat.registerReceiver(
                            context,
                            broadcastReceiver,
                            intentFilter,
                            Manifest.permission.ACTIVITY_RECOGNITION,
                            handlerProvider.getHandler(),
                            ContextCompat.RECEIVER_NOT_EXPORTED
                        )

                        activityRecognitionClient
                            .requestActivityUpdates(detectionIntervalMillis, pendingIntent)
                            .addOnCanceledListener {
                                // A cancelled request is only logged and leaves the flow open.
                                Logger.logInfo(
                                    "GoogleActivityWrapper",
                                    "Requesting activity updates cancelled",
                                    extras = mapOf("detectionInterval" to "$detectionIntervalMillis")
                                )
                            }
                            .addOnFailureListener {
                                Logger.logError(
                                    "GoogleActivityWrapper",
                                    "Requesting activity updates failed",
                                    extras = mapOf("detectionInterval" to "$detectionIntervalMillis"),
                                    throwable = it
                                )
                                // A failed request ends the flow with that failure.
                                close(it)
                            }

                        // Cleanup on close: unregister the receiver, then stop updates for this
                        // PendingIntent; a failed removal is logged at info level only.
                        awaitClose {
                            context.unregisterReceiver(broadcastReceiver)
                            activityRecognitionClient.removeActivityUpdates(pendingIntent).addOnFailureListener {
                                Logger.logInfo(
                                    "GoogleActivityWrapper",
                                    "Removing activity updates failed",
                                    extras = mapOf("detectionInterval" to "$detectionIntervalMillis"),
                                    throwable = it
                                )
                            }
                        }
                    }
                }
                .collect(collector)
        }
    }

    companion object {
        /**
         * Actions are prefixed with this class's canonical name so they stay distinct from other
         * apps' actions; each has a matching filter used for registration.
         */
        val ACTIVITY_UPDATE_ACTION =
            "${ActivityTransitionSource::class.java.canonicalName}.internal.android.intent.action.ACTIVITY_UPDATE"

        val ACTIVITY_UPDATE_FILTER = IntentFilter(ACTIVITY_UPDATE_ACTION)

        val UA_UPDATE_TUPLE_ACTION =
            "${ActivityTransitionSource::class.java.canonicalName}.internal.android.intent.action.UA_UPDATE_TUPLE"

        /** Filter for activity tuple update broadcasts. */
        val UA_UPDATE_TUPLE_FILTER = IntentFilter(UA_UPDATE_TUPLE_ACTION)

        val UA_TRANSITION_TUPLE_ACTION =
            "${ActivityTransitionSource::class.java.canonicalName}.internal.android.intent.action.UA_TRANSITION_TUPLE"

        /** Filter for activity transition broadcasts. */
        val UA_TRANSITION_TUPLE_FILTER = IntentFilter(UA_TRANSITION_TUPLE_ACTION)
    }
}
