/*
 * Registers a 10 km geofence around the device's last known location, with its events broadcast to
 * the receiver named in a shared pending intent. start checks fine location permission, fetches
 * the last fix and adds the geofence; each failure along that chain is logged through ProblemApi
 * rather than thrown. stop removes the geofences tied to the same pending intent.
 */
package app.sensing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import java.util.concurrent.TimeUnit

class GeofenceManager(
    val context: Context,
    val permissionChecker: StringFilter,
    fusedLocationClientProvider: FusedLocationProvider,
    val geofencingClient: GeofencingClient,
) : StartStopControl {
    companion object {
        /**
         * Five minutes, or 300,000 ms, passed as the geofence expiration; after that the system
         * drops the geofence.
         */
        val GEOFENCE_DURATION_MS = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * Built once and reused, so removeGeofences in stop targets the same intent that addGeofences
     * registered; FLAG_UPDATE_CURRENT keeps a matching existing intent but replaces its extras.
     */
    private val pendingIntent by lazy {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().apply {
                action = "com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"
                setClass(context, RecordingServiceStarterReceiver::class.java)
            },
            PendingIntentFlags.defaultFlags or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Lazy caches the result even when it is null, so this warning is logged at most once and
     * later requests then quietly do nothing.
     */
    private val lastLocationClient by lazy {
        fusedLocationClientProvider.getClient().also {
            if (it == null) {
                ProblemApi.warn(
                    this.javaClass.simpleName,
                    "No FusedLocationProviderClient",
                    emptyMap(),
                    null,
                )
            }
        }
    }

    override fun start() {
        when {
            !permissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION") -> {
                ProblemApi.warn(
                    this.javaClass.simpleName,
                    "Permission ACCESS_FINE_LOCATION missing",
                    emptyMap(),
                    null,
                )
            }
            else -> {
                // Catches only exceptions thrown while the request is being started; the info log
                // means the request was issued, and asynchronous failures arrive through the task
                // listeners instead.
                runCatching {
                    requestGeofenceAtLastLocation()
                    ProblemApi.info(
                        this.javaClass.simpleName,
                        "Requested instant geofence",
                        emptyMap(),
                        null,
                    )
                }.onFailure { exception ->
                    ExceptionLogging.log(
                        GeofenceManager::class.java,
                        "this::class.java.simpleName",
                        ProblemApi,
                        "Exception requesting geofence",
                        emptyMap(),
                        exception,
                    )
                }
            }
        }
    }

    override fun stop() {
        if (permissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            // The returned task is not observed, so only synchronous exceptions reach this log;
            // without the permission, stop does nothing.
            runCatching { geofencingClient.removeGeofences(pendingIntent) }
                .onFailure { exception ->
                    ExceptionLogging.log(
                        GeofenceManager::class.java,
                        "this::class.java.simpleName",
                        ProblemApi,
                        "Failed to cancel geofence",
                        emptyMap(),
                        exception,
                    )
                }
        }
    }

    /**
     * The permission check lives only in start, so direct callers must already hold
     * ACCESS_FINE_LOCATION. The fixed request id means a new call replaces the previous instant
     * geofence rather than adding a second one.
     */
    @SuppressLint("MissingPermission")
    fun requestGeofenceAt(location: Location) {
        // The radius argument is in metres, so 10,000 gives a 10 km circle around the given
        // coordinates.
        val geofence = Geofence.Builder()
            .setRequestId("INSTANT_GEOFENCE")
            .setExpirationDuration(GEOFENCE_DURATION_MS)
            .setCircularRegion(
                location.latitude,
                location.longitude,
                10_000f,
            )
            .setTransitionTypes(1)
            .setNotificationResponsiveness(0)
            .build()

        val request = GeofencingRequest.Builder()
            .addGeofence(geofence)
            .setInitialTrigger(1)
            .build()

        // Asynchronous: failures are logged as errors, and success is not reported.
        geofencingClient.addGeofences(request, pendingIntent)
            .addOnFailureListener(::logGeofenceRequestFailure)
    }

    @SuppressLint("MissingPermission")
    fun requestGeofenceAtLastLocation() {
        lastLocationClient
            ?.lastLocation
            ?.addOnSuccessListener { location ->
                when (location) {
                    // A successful task can still yield a null location when the provider has no
                    // fix yet.
                    null -> ProblemApi.warn(
                        this.javaClass.simpleName,
                        "No last location",
                        emptyMap(),
                        null,
                    )
                    else -> requestGeofenceAt(location)
                }
            }
            ?.addOnFailureListener(::logLastLocationFailure)
    }

    private fun logLastLocationFailure(exception: Exception) {
        ProblemApi.warn(
            this.javaClass.simpleName,
            "Failed to get last location",
            emptyMap(),
            exception,
        )
    }

    private fun logGeofenceRequestFailure(exception: Exception) {
        ProblemApi.error(
            this.javaClass.simpleName,
            "Failed to request geofence",
            emptyMap(),
            exception,
        )
    }
}
