/*
 * Tests, under Robolectric and virtual coroutine time, how the sensing code reacts to wakeups. The
 * geofence and activity receivers feed a wakeup counter, the start receiver stops the sensors, a
 * wake-lock controller follows the recording's state, a label follows the mode, and a planter adds
 * or removes wakeup geofences as fixes and settings change. The receivers find a fake Engine
 * through the static SensorEngineHolder, which is cleared after each test. The fakes record the
 * calls made to them, and the members that should not be reached throw.
 */
package app.sensing

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.util.StartReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import javax.inject.Provider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

/**
 * Each test runs runTest with an unconfined dispatcher, so launched collectors start at once and
 * virtual time moves only through advanceTimeBy or runCurrent.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WakeupTriggerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so every test gets fresh parts.
     */
    private val parts = RecordingTestParts(app)

    /**
     * Tests may run in any order, and the start-receiver test needs the holder to start out null.
     */
    @After
    fun forgetTheEngine() {
        SensorEngineHolder._sensorEngineComponent = null
    }

    @Test
    fun wakeupsAreCountedForFiveSecondsEachAndRecordedAsClientEvents() = runTest(UnconfinedTestDispatcher()) {
        // Built on backgroundScope, the controller's pending timers are cancelled when runTest
        // ends.
        val wakeups = WakeupTriggerController(backgroundScope, parts.collectorHub())
        val engine = Engine(wakeups)
        SensorEngineHolder._sensorEngineComponent = engine
        val counts = mutableListOf<Int>()
        backgroundScope.launch { wakeups.wakeupFlow.collect { counts.add(it) } }

        WakeupGeofenceReceiver().onReceive(app, Intent())
        // Trace: the geofence wakeup at t=0 counts until 5000, and the activity wakeup at 2000
        // counts until 7000. At 5001 the first has ended, giving 0, 1, 2, 1; at 7001 the second
        // has too, giving 0.
        advanceTimeBy(2_000)
        WakeupActivityReceiver().onReceive(app, Intent())
        advanceTimeBy(3_001)
        assertEquals(listOf(0, 1, 2, 1), counts)
        advanceTimeBy(2_000)

        assertEquals(listOf(0, 1, 2, 1, 0), counts)
        // Each wakeup is recorded as one client event named for its source, in arrival order.
        assertEquals(listOf("geofence", "user_activity"), parts.clientEventValues())
        // Only the geofence wakeup starts the sensors at once.
        assertEquals(1, engine.sensorStarts)
    }

    @Test
    fun theStartReceiverStopsTheSensorsOnceTheEngineIsInitialized() = runTest(UnconfinedTestDispatcher()) {
        val engine = Engine(WakeupTriggerController(backgroundScope, parts.collectorHub()))
        // With no engine in the holder, the receiver stops nothing.
        StartReceiver().onReceive(app, Intent())
        assertEquals(0, engine.sensorStops)

        SensorEngineHolder._sensorEngineComponent = engine
        StartReceiver().onReceive(app, Intent())
        assertEquals(1, engine.sensorStops)
    }

    @Test
    fun theWakeLockIsHeldOnlyInWakefulStatesAndReleasedWhenRecordingEnds() = runTest(UnconfinedTestDispatcher()) {
        parts.gps.value = LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS
        val recording = parts.recording(backgroundScope)
        // The unconfined launch runs acquire before the next line, so the latest wake lock is the
        // one it made.
        val holding = backgroundScope.launch { WakeLockController(recording, app.getSystemService(PowerManager::class.java)!!).acquire() }
        val wakeLock = ShadowPowerManager.getLatestWakeLock()

        recording.setMode(RecordingMode.Drive)
        // Warming up keeps the phone awake for the GPS; still (geofencing) lets it sleep.
        assertEquals("UBI_WARMUP", recording.currentState!!.stateName)
        assertTrue(wakeLock.isHeld)
        // Moving to geofencing with no drive change is expected to let the lock go.
        parts.stateChanger.applyState(StateTransition(GeofencingMode.INSTANCE, "Location", DriveState.NO_CHANGE))
        assertFalse(wakeLock.isHeld)

        // A transition into driving with START_DRIVE is expected to take the lock again.
        parts.stateChanger.applyState(StateTransition(DrivingUbiState.INSTANCE, "Location", DriveState.START_DRIVE))
        assertTrue(wakeLock.isHeld)
        // Cancelling the coroutine that holds the lock is expected to release it.
        holding.cancel()
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun theRecordingLabelIsTheCurrentModesName() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        val label = RecordingLabelProvider(recording)
        backgroundScope.launch { recording.stateFlow.collect {} }

        // Before any mode is set, the label is the empty string.
        assertEquals("", label.name)
        recording.setMode(RecordingMode.Drive)
        assertEquals("NOLO", label.name)
        recording.setMode(RecordingMode.Manual)
        assertEquals("MANUAL", label.name)
    }

    /**
     * While the engine detects drives itself and the settings do not keep it in the foreground, the
     * planter plants the wakeup geofences at each location; once the settings keep it there, it
     * removes them.
     */
    @Test
    fun theWakeupGeofenceIsPlantedAtTheLocationsOnlyWhileTheSettingsAskForIt() = runTest(UnconfinedTestDispatcher()) {
        // The planter is expected to plant only while this key is present and false.
        val settings = MutableStateFlow(mapOf<String, Any?>("wakeup_always_foreground" to false))
        // The shared flow has no replay, so an emitted fix is lost unless the planter is already
        // collecting.
        val fixes = MutableSharedFlow<SensorReading>()
        val geofencing = Geofencing()
        val recording = parts.recording(backgroundScope)
        // Mode 0 is Context.MODE_PRIVATE, and the planter keeps its planted flag here.
        val preferences = app.getSharedPreferences("wakeup", 0)
        val planter = GeofencePlanter(
            app, geofencing, Locations(fixes), recording,
            object : PermissionWatcher {
                override suspend fun awaitPermissions(permissions: List<String>) {}
            },
            RecordingTestParts.run { dispatchers() }, preferences,
            WakeupGeofenceConfigFactory(),
            object : SdkConfiguration {
                override fun observeConfig() = settings
            },
            RetryConfiguration(), DeviceInfo2(),
        )
        val states = mutableListOf<PlantingState>()
        backgroundScope.launch { planter.planStateFlow.collect { states.add(it) } }
        backgroundScope.launch { planter.plant() }
        recording.setMode(RecordingMode.Drive)

        fixes.emit(AndroidLocation(Location("gps").apply { latitude = 48.1; longitude = 11.5 }))
        runCurrent()
        // The primary geofence and its backup go out as one request, so they are recorded as a
        // single list.
        assertEquals(listOf(listOf("TMO_WAKEUP_GEOFENCE", "TMO_WAKEUP_GEOFENCE_BACKUP")), geofencing.planted)
        assertEquals(listOf(PlantingState.Planted), states)
        assertTrue(preferences.getBoolean("wakeup_geofence_planted", false))

        // An empty map lacks the key, which the test expects to count as staying in the
        // foreground.
        settings.value = emptyMap()
        runCurrent()
        // Both geofences are removed by a single call made with their PendingIntent.
        assertEquals(1, geofencing.removals)
        assertEquals(listOf(PlantingState.Planted, PlantingState.NotPlanted), states)
        assertFalse(preferences.getBoolean("wakeup_geofence_planted", true))
    }

    /**
     * Every method hands out the same hand-fed flow, whatever config is passed.
     */
    private class Locations(private val fixes: MutableSharedFlow<SensorReading>) : LocationManagerWrapper {
        override fun getFlow() = fixes
        override fun getFlowFor(config: AbstractSettings) = fixes
        override fun observeFlow(config: AbstractSettings) = fixes
    }

    /** Google's geofencing as far as the planter calls it. */
    private class Geofencing : GeofencingClient {
        val planted = mutableListOf<List<String>>()
        var removals = 0

        /**
         * Tasks.forResult gives an already completed successful task, so the planter goes straight
         * on.
         */
        override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
            planted += request.geofences.map { it.requestId }
            return Tasks.forResult(null)
        }

        override fun removeGeofences(intent: PendingIntent): Task<Void> {
            removals++
            return Tasks.forResult(null)
        }

        /**
         * The planter is expected to remove geofences by PendingIntent only, so this call fails
         * the test.
         */
        override fun removeGeofences(ids: List<String>): Task<Void> = error("not reached")
        override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = error("not reached")
    }

    /**
     * The fake engine counts sensor starts and stops, and any other component the code asks for
     * throws.
     */
    private class Engine(private val wakeups: UserActivityListener) : AppComponent, SensorLifecycle {
        var sensorStarts = 0
        var sensorStops = 0
        override fun start() {
            sensorStarts++
        }
        override fun stop() {
            sensorStops++
        }

        /**
         * The receivers reach the wakeup controller through this provider.
         */
        override val documentStore = Provider { wakeups }
        /**
         * Both lifecycle providers return the engine itself, so starts and stops reach the
         * counters.
         */
        override val sensorLifecycle = Provider<SensorLifecycle> { this }
        override val lifecycleProvider = Provider<SensorLifecycle?> { this }
        override val sensorControllerProvider: Provider<out SensorController> = Provider { error("not reached") }
        override fun recordingController(): Lifecycle = error("not reached")
        override fun notificationFactory(): ForegroundNotificationFactory = error("not reached")
        override fun notificationConfig(): ForegroundNotificationConfig = error("not reached")
        override fun settingsFlow(): FlowHolder2 = error("not reached")
        override fun processExiter(): ReceiverControl = error("not reached")
    }
}
