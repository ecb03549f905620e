/*
 * Builds a stream of geofence records and start data around the last stored location. sourceFlow
 * casts the configuration and calls planGeofence. planGeofence registers a primary and a backup
 * exit-only geofence at that location, watches them through the monitor with throttled retries,
 * and merges that with a location-driven exit flow. The merged flow emits a start marker first.
 * Errors while building are logged and give an empty flow; errors while collecting are logged and
 * end the stream.
 */
package app.sensing

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import java.util.concurrent.TimeUnit

internal class GeofenceCollector(
    private val dataConverter: LocationDataFactory,
    private val locationProvider: LocationManagerWrapper,
    private val geofenceLocationHolder: SlotAccessor,
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider,
    private val client: GeofenceMonitor,
    private val batteryInfo: Reading,

    ) : BaseCollector() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any> {
        // Callers must pass a GeofenceConfiguration; the cast runs before the try, so a wrong type
        // throws to the caller instead of being logged.
        val gConf = config as GeofenceConfiguration

        // Only exceptions thrown while building the flow are caught here; errors raised during
        // collection reach the catch operator below.
        return try {
            planGeofence(gConf)
        } catch (t: Throwable) {
            val simpleName = this::class.java.simpleName
            val data = hashMapOf("collector" to simpleName)
            Logger.logInfo(simpleName, "Collector failure", data, t)
            emptyFlow()
        }.catch(onCollectorFailure())
    }

    fun planGeofence(gConf: GeofenceConfiguration) : Flow<Any> {

        // The stored location is read once per call, and both geofences and the exit flow use this
        // snapshot.
        val loc = geofenceLocationHolder.data

        if (loc == null) {
            val data = hashMapOf("reason" to "No location to plant a geofence")
            val simpleName = this::class.java.simpleName
            Logger.logWarning(simpleName, "Failed to plant geofence", data, null)
            // With no location, the flow never emits or completes and only suspends until the
            // collector is cancelled, so no start marker is sent.
            return flow {
                awaitCancellation()
            }
        }

        // The generator gets 1000 ms, a factor of 2.0 and one hour as 3,600,000 ms; this single
        // instance is shared by every retry of the event flow below.
        val throttle = createBackoffGenerator(1000L, 2.0, TimeUnit.HOURS.toMillis(1))

        // Expiration -1L is Geofence.NEVER_EXPIRE; the fence fires only on exit, with loc.weight
        // and loc.ratio passed as latitude and longitude.
        val geofence = Geofence.Builder()
            .setExpirationDuration(-1L)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .setCircularRegion(loc.weight, loc.ratio, gConf.circularRadiusMeters)
            .setNotificationResponsiveness(gConf.notificationResponseTimeMs)
            .setRequestId(gConf.requestId)

        // The backup fence has the same centre and differs only in radius, responsiveness and
        // request id.
        val backupGeofence = Geofence.Builder()
            .setExpirationDuration(-1L)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .setCircularRegion(loc.weight, loc.ratio, gConf.backupCircularRadiusMeters)
            .setNotificationResponsiveness(gConf.backupNotificationResponseTimeMs)
            .setRequestId(gConf.backupRequestId)

        // INITIAL_TRIGGER_EXIT makes the platform report an exit right away if the device is
        // already outside a fence when it is added.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
            .addGeofence(geofence.build())
            .addGeofence(backupGeofence.build())
            .build()

        val geofenceEvents = client.watch(request)
        // retryWhen re-runs the emitter block over the same geofenceEvents flow whenever the
        // throttle check returns true; the location flow merged below is not retried.
        val geofences = flow(GeofenceEventEmitter(geofenceEvents, this, gConf, loc))
            .retryWhen { cause, attempt -> ThrottleOnTelematicsError(throttle).throttle(cause, attempt) }

        val geofencesLocation = GeofenceExitFlow(
            locationProvider.flow, loc, gConf, this
        )

        // onStart emits the start marker, tagged with this collector's class, the current hour and
        // uptime, before either source can emit.
        return merge<Any>(geofences, geofencesLocation).onStart { emit(
            LocationCollectorStartData(
                this@GeofenceCollector::class,
                timeProvider.currentHour(),
                timeProvider.uptimeMillis()
            )
        ) }
    }

    /**
     * Creates a geofence data record.
     */
    fun geofenceReading(
        requestId: String,
        radius: Float,
        cell: SensorReading?,
        wifis: SensorReading?,
        transition: String?,
        location: Float?
    ) : GeofenceData = GeofenceData(
        requestId,
        radius,
        cell?.let(::GeofenceLocation),
        wifis?.let(::GeofenceLocation),
        timeProvider.currentDay(),
        batteryInfo.value,
        transition.orEmpty(),
        location,
        "UNKNOWN",
        "exit",
        filterEngineTimeProvider.toMillis(),
        0L
    )

    /**
     * Used as the catch handler, it logs the failure under this collector's name and emits
     * nothing, so the flow completes normally after an upstream error.
     */
    private fun onCollectorFailure(): suspend FlowCollector<Any>.(Throwable) -> Unit = {
        val simpleName = this@GeofenceCollector::class.java.simpleName
        Logger.logInfo(simpleName, "Collector failure", hashMapOf("collector" to simpleName), it)
    }
}
