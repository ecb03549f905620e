package app.sensing

import android.app.Application
import android.content.Intent
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.util.StartReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import javax.inject.Provider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WakeupTriggerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val parts = RecordingTestParts(app)

    @After
    fun forgetTheEngine() {
        SensorEngineHolder._sensorEngineComponent = null
    }

    @Test
    fun wakeupsAreCountedForFiveSecondsEachAndRecordedAsClientEvents() = runTest(UnconfinedTestDispatcher()) {
        val wakeups = WakeupTriggerController(backgroundScope, parts.collectorHub())
        val engine = Engine(wakeups)
        SensorEngineHolder._sensorEngineComponent = engine
        val counts = mutableListOf<Int>()
        backgroundScope.launch { wakeups.wakeupFlow.collect { counts.add(it) } }

        WakeupGeofenceReceiver().onReceive(app, Intent())
        advanceTimeBy(2_000)
        WakeupActivityReceiver().onReceive(app, Intent())
        advanceTimeBy(3_001)
        assertEquals(listOf(0, 1, 2, 1), counts)
        advanceTimeBy(2_000)

        assertEquals(listOf(0, 1, 2, 1, 0), counts)
        assertEquals(listOf("geofence", "user_activity"), parts.clientEventValues())
        // Only the geofence wakeup starts the sensors at once.
        assertEquals(1, engine.sensorStarts)
    }

    @Test
    fun theStartReceiverStopsTheSensorsOnceTheEngineIsInitialized() = runTest(UnconfinedTestDispatcher()) {
        val engine = Engine(WakeupTriggerController(backgroundScope, parts.collectorHub()))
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
        val holding = backgroundScope.launch { WakeLockController(recording, app.getSystemService(PowerManager::class.java)!!).acquire() }
        val wakeLock = ShadowPowerManager.getLatestWakeLock()

        recording.setMode(RecordingMode.Drive)
        // Warming up keeps the phone awake for the GPS; still (geofencing) lets it sleep.
        assertEquals("UBI_WARMUP", recording.currentState!!.stateName)
        assertTrue(wakeLock.isHeld)
        parts.stateChanger.applyState(StateTransition(GeofencingMode.INSTANCE, "Location", DriveState.NO_CHANGE))
        assertFalse(wakeLock.isHeld)

        parts.stateChanger.applyState(StateTransition(DrivingUbiState.INSTANCE, "Location", DriveState.START_DRIVE))
        assertTrue(wakeLock.isHeld)
        holding.cancel()
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun theRecordingLabelIsTheCurrentModesName() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        val label = RecordingLabelProvider(recording)
        backgroundScope.launch { recording.stateFlow.collect {} }

        assertEquals("", label.name)
        recording.setMode(RecordingMode.Drive)
        assertEquals("NOLO", label.name)
        recording.setMode(RecordingMode.Manual)
        assertEquals("MANUAL", label.name)
    }

    private class Engine(private val wakeups: UserActivityListener) : AppComponent, SensorLifecycle {
        var sensorStarts = 0
        var sensorStops = 0
        override fun start() {
            sensorStarts++
        }
        override fun stop() {
            sensorStops++
        }

        override val documentStore = Provider { wakeups }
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
