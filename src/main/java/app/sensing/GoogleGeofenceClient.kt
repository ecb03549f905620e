/*
 * Turns geofencing requests into flows of GeofenceUpdate events. Each watch registers a
 * non-exported receiver for a package-scoped action, then plants the geofences with a
 * PendingIntent that broadcasts that action. On close, the receiver is unregistered and the
 * geofences removed. All watches share the one lazily built PendingIntent and the same filter, so
 * every open receiver gets every event.
 */
package app.sensing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class GoogleGeofenceClient(
    val context: Context,
    val geofenceClient: GeofencingClient,
    val handlerProvider: HandlerProvider
) : GeofenceMonitor {
    /**
     * Creates callbackFlow containing [GeofenceUpdate] events for the geofence planted from GeofencingRequest
     */
    override fun watch(requests: GeofencingRequest): Flow<Any?> = callbackFlow {
        // Register the receiver, plant the geofence, then emit the events triggered from it
        val receiver = GeofenceEventReceiver(this)

        // The receiver is registered before planting so it is in place when the first broadcast
        // arrives; it runs on the provided handler.
        ContextCompat.registerReceiver(
            context,
            receiver,
            GEOFENCE_UPDATE_FILTER,
            null,
            handlerProvider.getHandler(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val geofencePlanted = geofenceClient.addGeofences(
            requests,
            pendingIntent
        )

        geofencePlanted.addOnFailureListener { GeofencePlantedLogger.onFailure(geofencePlanted, this@callbackFlow, it) }
        val onPlanted = GeofencePlantedLogger(geofencePlanted)
        geofencePlanted.addOnSuccessListener { onPlanted(it) }

        // Suspends until the flow is closed or cancelled, then runs GeofenceRemover; removal is by
        // PendingIntent, so it drops the geofences of every open watch.
        awaitClose(GeofenceRemover(this@GoogleGeofenceClient, receiver))
    }

    val pendingIntent: PendingIntent by lazy {
        val intent = Intent(GEOFENCE_UPDATE_ACTION).apply { setPackage(context.packageName) }

        // Request code 0 and an intent fixed to this package mean every call resolves to the same
        // PendingIntent, with FLAG_UPDATE_CURRENT keeping its extras current.
        PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /* Identifier for [GeofenceUpdate] received from [GeofenceEventReceiver] */
        val GEOFENCE_UPDATE_ACTION =
            "${GoogleGeofenceClient::class.java.canonicalName}" +
                    ".internal.android.intent.action.GEOFENCE_UPDATE"
        val GEOFENCE_UPDATE_FILTER = IntentFilter(GEOFENCE_UPDATE_ACTION)
    }
}
