/*
 * Callbacks for the geofence planting task: success is logged as info, while failure is logged as
 * an error and cancels the producing flow with GeofenceFailure.
 */
package app.sensing

import com.google.android.gms.tasks.Task
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceFailure
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

class GeofencePlantedLogger(private val task: Task<Void>) : Function1<Void?, Unit> {
    companion object {
        fun onFailure(task: Task<Void>, channel: ProducerScope<Any?>, failure: Exception) {
            Logger.logError(
                task::class.java.simpleName,
                "Failed to plant geofence",
                hashMapOf("reason" to "addOnFailureListener"),
                failure
            )
            // Cancelling the producer scope ends the callbackFlow, which then runs its awaitClose
            // cleanup.
            channel.cancel(GeofenceFailure())
        }
    }

    override fun invoke(p1: Void?) {
        Logger.logInfo(task::class.java.simpleName, "Geofence planted", emptyMap(), null)
    }
}
