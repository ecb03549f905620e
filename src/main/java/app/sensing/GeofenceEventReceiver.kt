/*
 * Receiver that reads each incoming intent as a geofencing event and sends it, wrapped in
 * GeofenceUpdate, to the flow's channel.
 */
package app.sensing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent
import kotlinx.coroutines.channels.ProducerScope

class GeofenceEventReceiver(
    private val channel: ProducerScope<Any?>
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // trySend never suspends; a failed send is only logged.
        intent?.let { GeofencingEvent.fromIntent(intent) }?.let {
            channel.trySend(GeofenceUpdate(it)).logSendFailure("GoogleGeofenceClientWrapper.observeEvents")
        }
    }
}
