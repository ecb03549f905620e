/*
 * Keeps two exit-only wakeup geofences in step with the SDK configuration and the recording state.
 * plant() combines the wakeup settings with whether the configured recording mode is active, and
 * each distinct result restarts a run that either removes the fences or waits for location
 * permission and re-plants them around each reported location. A retry policy wraps every run.
 * Progress is published through planState, and the planted flag in SharedPreferences lets
 * restoreState() rebuild the last known state.
 */
package app.sensing

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.sensing.SdkConfiguration
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class GeofencePlanter internal constructor(
    private val context: Context,
    private val geofenceClient: GeofencingClient,
    private val locationManagerWrapper: LocationManagerWrapper,
    private val recordingManager: RecordingManager,
    private val permissionWatcher: PermissionWatcher,
    private val dispatcherProvider: DispatcherProvider,
    private val sharedPreferences: SharedPreferences,
    private val geofenceConfigurator: EventTriggerFactory,
    private val sdkConfiguration: SdkConfiguration,
    private val retryConfiguration: RetryConfiguration,
    private val buildMaster: BuildMaster,
) : WakeupGeofencePlanter,
    SensorLifecycle {
    /**
     * Nothing in this class emits to or collects from this flow.
     */
    private val event = MutableSharedFlow<Any>(replay = 1)
    /**
     * Starts as null so that planStateFlow emits nothing until restoreState(), start(), stop() or
     * a planting run sets a state.
     */
    private val planState: MutableStateFlow<PlantingState?> =
        MutableStateFlow(null)
    val planStateFlow: Flow<PlantingState> = planState.asStateFlow().filterNotNull()
    override fun getFlow() = planStateFlow
    /**
     * Built once and reused, so removeGeofences() passes the same PendingIntent that
     * addGeofences() registered. Request code 0 with FLAG_UPDATE_CURRENT keeps one shared intent.
     * It must be mutable so Play services can fill in the transition extras.
     */
    private val pendingIntent: PendingIntent by lazy {
        val intent = Intent(context, WakeupGeofenceReceiver::class.java)
        PendingIntent.getBroadcast(context, 0, intent, PendingIntentFlags.mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * A getter, so the list is built again from buildMaster on each call rather than fixed at
     * construction.
     */
    private val requiredPermissions: List<String>
        get() =
            if (buildMaster.requiresBackgroundLocation()) {
                listOf(ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION)
            } else {
                listOf(ACCESS_FINE_LOCATION)
            }

    override fun start() {
        logVerbose("Geofence broken", mapOf())
        triggerReplant()
    }

    override fun stop() {
        logVerbose("Boot completed", mapOf())
        triggerReplant()
    }

    /**
     * Only marks the state as Planting. Nothing here adds or removes geofences; that happens in
     * the run started by plant().
     */
    private fun triggerReplant() {
        logVerbose("triggerReplant", mapOf())
        planState.value = PlantingState.Planting
    }

    override suspend fun plant() = observeRecordingState()

    /**
     * Runs on the default dispatcher and suspends for as long as the combined flow is collected.
     */
    suspend fun observeRecordingState() {
        withContext(dispatcherProvider.getDefaultDispatcher()) {
            val wakeupAllowed =
                sdkConfiguration
                    .configurationFlow()
                    .map { config ->
                        val lazy = PipelineConfigParser.parseBoolean(config["wakeup_always_foreground"])
                        // Traced: "wakeup_always_foreground" parsed as false gives true here,
                        // parsed as true gives false, and a missing or unparseable value (null, so
                        // true) also gives false.
                        val onlyWhenForeground = !(lazy ?: true)
                        val geofenceConfig = PipelineConfigParser.parseBoolean(config["wakeup_geofence"])
                        // A missing or unparseable "wakeup_geofence" counts as enabled.
                        val enableGeofence = geofenceConfig ?: true
                        enableGeofence && onlyWhenForeground
                    }
            val producingAndWakeupEnabled =
                combine(
                    wakeupAllowed,
                    recordingManager.stateFlow.map {
                        it.stateConfigParams.configuredMode.isActive
                    },
                ) { wakeupEnabled, producing ->
                    wakeupEnabled && producing
                }.distinctUntilChanged()
            // distinctUntilChanged means only a change of the combined Boolean starts a new run.
            // collectLatest cancels the run in progress before starting the next, for example
            // stopping location collection when recording turns inactive.
            producingAndWakeupEnabled.collectLatest(::runWithErrorHandling)
        }
    }

    /**
     * Both fences share the centre, with weight passed as latitude and ratio as longitude. Only
     * the radius, responsiveness and request id differ. The flag and the Planted state are set
     * only after Play services accepts the request, so a failed add leaves both unchanged.
     */
    private suspend fun addGeofences(dk1: SensorReading, jf1: GeofenceConfiguration) {
        val fence1 =
            Geofence.Builder()
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(dk1.weight, dk1.ratio, jf1.circularRadiusMeters)
                .setNotificationResponsiveness(jf1.notificationResponseTimeMs)
                .setRequestId(jf1.requestId)
                .build()
        val fence2 =
            Geofence.Builder()
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(dk1.weight, dk1.ratio, jf1.backupCircularRadiusMeters)
                .setNotificationResponsiveness(jf1.backupNotificationResponseTimeMs)
                .setRequestId(jf1.backupRequestId)
                .build()
        val request =
            GeofencingRequest
                .Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                .addGeofence(fence1)
                .addGeofence(fence2)
                .build()
        geofenceClient.addGeofences(request, pendingIntent).await()
        sharedPreferences.setWakeupGeofencePlanted(true)
        planState.value = PlantingState.Planted
        logVerbose("Geofence planted", mapOf())
    }

    /**
     * The flag is cleared before the removal call, so if removal throws it is already false while
     * the state is not yet set to NotPlanted.
     */
    private suspend fun removeGeofences() {
        sharedPreferences.setWakeupGeofencePlanted(false)
        geofenceClient.removeGeofences(pendingIntent).await()
        planState.value = PlantingState.NotPlanted
        logVerbose("Geofence removed", mapOf())
    }

    private suspend fun runGeofencePlanter(enableGeofence: Boolean) {
        try {
            if (!enableGeofence) {
                removeGeofences()
                return
            }
            waitForPermission()

            coroutineScope {
                // A null current recording state throws here and takes the Throwable branch below,
                // which passes it on to the retry policy.
                val config = geofenceConfigurator.create(recordingManager.currentState!!)
                locationManagerWrapper
                    .locationObservable(config)
                    .collect { locationResult ->
                        val location = locationResult.lastLocation ?: return@collect
                        addGeofences(location, config)
                    }
            }
        } catch (e: CancellationException) {
            logVerbose("Cancelled running the geofence planter", mapOf())
            throw e
        } catch (e: Throwable) {
            logInfo("Failed running the geofence planter", mapOf(), e)
            throw e
        }
    }

    private suspend fun runWithErrorHandling(enableGeofence: Boolean) {
        try {
            val planter: suspend () -> Unit = { runGeofencePlanter(enableGeofence) }
            // The flow emits once planter() returns. Exceptions rethrown by runGeofencePlanter are
            // offered to retryPolicy, which decides whether the whole run starts again.
            flow { emit(planter()) }
                .retryWhen(retryConfiguration.retryPolicy)
                .collect()
        } catch (e: CancellationException) {
            logVerbose("Geofence planter retries cancelled", mapOf())
        } catch (e: Throwable) {
            logWarning("Geofence planter gave up", mapOf(), e)
        }
    }

    private suspend fun waitForPermission() {
        try {
            // Suspends until permissionWatcher reports the permissions in requiredPermissions,
            // fine location plus background location when buildMaster asks for it.
            permissionWatcher.waitForPermissions(requiredPermissions)
            logVerbose("got permission", mapOf())
        } catch (e: CancellationException) {
            logVerbose("Geofence planter wait for permission cancelled", mapOf())
            throw e
        } catch (e: Throwable) {
            logInfo("Failed waiting for permission", mapOf(), e)
            throw e
        }
    }

    fun restoreState() {
        val planted =
            synchronized(EmptyHolder.lock) {
                sharedPreferences.getBoolean("wakeup_geofence_planted", false)
            }
        val state =
            when {
                // When the key is absent it reads as false, which gives Planting, not NotPlanted.
                planted -> PlantingState.Planted
                else -> PlantingState.Planting
            }
        planState.value = state
        val statusMap = mapOf("status" to state.toString())
        logVerbose("restored", statusMap)
    }
}
