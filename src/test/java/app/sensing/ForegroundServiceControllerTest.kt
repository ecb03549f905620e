/*
 * Checks when ForegroundServiceController starts and stops the recording service. The service runs
 * while recording is active, after a wakeup geofence trigger and during geofence planting, and
 * stays on when the wakeup_always_foreground entry is absent. start builds the controller from a
 * test config flow, a planting flow, the RecordingTestParts recording source and a
 * WakeupTriggerController. It also installs a stub engine component, so WakeupGeofenceReceiver
 * finds the wakeups. startedService idles the main looper before reading Robolectric's
 * started-service queue. Stops are read from the stopped-service queue after virtual time passes
 * the five-second delay.
 */
package app.sensing

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import javax.inject.Provider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ForegroundServiceControllerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val parts = RecordingTestParts(app)
    /**
     * The string false lets the service stop outside recording. The third test empties the map to
     * keep the service in the foreground.
     */
    private val config = MutableStateFlow<Map<String, Any?>>(mapOf("wakeup_always_foreground" to "false"))
    /**
     * Tests move planting from NotPlanted through Planting to Planted.
     */
    private val planting = MutableStateFlow<PlantingState>(PlantingState.NotPlanted)
    private val service = RecordingServiceController(app)
    /**
     * The same instance is handed to the engine stub, so the receiver and the controller share it.
     */
    private val serviceManager = ForegroundServiceController2(service, LocalBroadcastManager.getInstance(app))

    @After
    fun forgetTheEngine() {
        // The broadcast manager outlives the test; its start receiver is unregistered here.
        serviceManager.start()
        // Clears the global component so the next test's start installs its own.
        SensorEngineHolder._sensorEngineComponent = null
    }

    @Test
    fun theRecordingServiceRunsWhileTheStateWantsTheForegroundAndStopsFiveSecondsAfter() = runTest(UnconfinedTestDispatcher()) {
        val recording = start()

        // Recording in the NoLo states keeps the service in the foreground.
        recording.setMode(RecordingMode.Drive)
        assertEquals(RecordingService::class.java.name, startedService())
        // Paused, the service is stopped once the state has lasted five seconds.
        recording.setMode(RecordingMode.Pause)
        // After 4 s of pause, nothing is stopped yet.
        advanceTimeBy(4_000)
        assertNull(shadowOf(app).nextStoppedService)
        recording.setMode(RecordingMode.Drive)
        recording.setMode(RecordingMode.Pause)
        // A fresh pause, then 5 001 ms, just past five seconds, is expected to stop the service.
        advanceTimeBy(5_001)
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // No further start was queued after the stop.
        assertNull(startedService())
    }

    @Test
    fun aWakeupOrAPlantingGeofenceStartsTheServiceOutsideRecording() = runTest(UnconfinedTestDispatcher()) {
        val recording = start()
        recording.setMode(RecordingMode.Pause)
        advanceTimeBy(5_001)
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // A wakeup received outside recording starts the service again.
        WakeupGeofenceReceiver().onReceive(app, Intent())
        assertEquals(RecordingService::class.java.name, startedService())
        // While planting, no stop is queued, even 15 s after the wakeup.
        advanceTimeBy(5_000)
        planting.value = PlantingState.Planting
        advanceTimeBy(10_000)
        assertNull(shadowOf(app).nextStoppedService)
        // Once the geofence is planted, the five-second delay applies again.
        planting.value = PlantingState.Planted
        advanceTimeBy(5_001)
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun withWakeupsAlwaysInTheForegroundTheServiceIsNeverStopped() = runTest(UnconfinedTestDispatcher()) {
        // Without the wakeup_always_foreground entry, the service is expected to stay started
        // through a minute of pause.
        config.value = emptyMap()
        val recording = start()
        recording.setMode(RecordingMode.Pause)
        advanceTimeBy(60_000)

        assertEquals(RecordingService::class.java.name, startedService())
        assertNull(shadowOf(app).nextStoppedService)
    }

    /** The controller over the engine's recording state, wakeups and foreground service manager. */
    private fun TestScope.start(): RecordingStateController2 {
        val recording = parts.recording(backgroundScope)
        val wakeups = WakeupTriggerController(backgroundScope, parts.collectorHub())
        // WakeupGeofenceReceiver reaches the wakeups through this global component.
        SensorEngineHolder._sensorEngineComponent = Engine(wakeups)
        val controller = ForegroundServiceController(
            object : SdkConfiguration {
                override fun observeConfig() = config
            },
            recording,
            object : WakeupGeofencePlanter {
                override fun getFlow() = planting
                override suspend fun plant(): Any = Unit
            },
            serviceManager,
            wakeups,
            object : SuspendingProcessor {
                override suspend fun process() {}
            },
        )
        // run is expected to keep going until backgroundScope is cancelled when runTest ends.
        backgroundScope.launch { controller.run() }
        return recording
    }

    /** The service the start broadcast started, once the main looper has delivered it. */
    private fun startedService(): String? {
        // Idling runs the main looper's pending work, so the start broadcast has been delivered
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedService?.component?.className
    }

    /**
     * start and stop do nothing here. The members that throw are not expected to be called, and a
     * call would fail the test.
     */
    private inner class Engine(private val wakeups: UserActivityListener) : AppComponent, SensorLifecycle {
        override fun start() {}
        override fun stop() {}

        override val documentStore = Provider { wakeups }
        override val sensorLifecycle = Provider<SensorLifecycle> { this }
        override val lifecycleProvider = Provider<SensorLifecycle?> { this }
        override val sensorControllerProvider = Provider { serviceManager }
        override fun recordingController() = service
        override fun notificationFactory(): ForegroundNotificationFactory = error("not reached")
        override fun notificationConfig(): ForegroundNotificationConfig = error("not reached")
        override fun settingsFlow(): FlowHolder2 = error("not reached")
        override fun processExiter(): ReceiverControl = error("not reached")
    }
}
