/*
 * Builds the whole engine through SensorEngineFactoryImpl against a local backend stub and checks
 * the services it hands out besides recording. engine() starts WorkManager and creates the engine,
 * whose component lands in SensorEngineHolder._sensorEngineComponent. tearDown starts that
 * component's sensor controller, clears the holder so the next test builds its own component, and
 * stops the backend. The tests cover one-time initialization with its logged last exit, the list
 * of missing permissions, the filter engine clock, tick file uploads and hard brake events.
 * Several tests poll with Thread.sleep, because the engine works on threads the test does not
 * control.
 */
package app.sensing

import android.Manifest
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.driving.DrivingState
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.talvario.sdk.hardbrake.HardBrakeDetectorImpl
import com.talvario.sdk.hardbrake.HardBrakeEvent
import com.talvario.sdk.internal.onecmt.SensorEngineFactoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import stubs.backend.BackendServer
import java.io.File
import java.nio.file.Path
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/** What the engine the SDK's factory creates hands out besides its recording: the init, permissions, filter engine, tick uploads. */
@RunWith(RobolectricTestRunner::class)
class SensorEngineFacadeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance starts its own backend from the stub data file; its url() goes into every
     * engine configuration.
     */
    private val backend = BackendServer.start(0, Path.of("stubs/backend/data.json"))

    @After
    fun tearDown() {
        // The broadcast manager outlives the test; the engine's start receiver is unregistered here.
        SensorEngineHolder._sensorEngineComponent?.sensorControllerProvider?.get()?.start()
        SensorEngineHolder._sensorEngineComponent = null
        backend.stop()
    }

    /** The initialization lines logged to this sink, as "message values" (the engine's sinks stay for the whole run). */
    private class Sink : LoggerSink {
        /**
         * A CopyOnWriteArrayList lets the engine's threads add lines while the test iterates over
         * them.
         */
        val lines = CopyOnWriteArrayList<String>()
        override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
            // Only the initialization message is kept, with callSiteInfo appended in Map's
            // toString form, such as "{last_process_exit_reason=CRASH, ...}", which the assertion
            // searches.
            if (message == "Sensor Engine initialized") lines.add("$message $callSiteInfo")
        }
    }

    /**
     * The default mode is OneCmtMode(false); maxBatchBytes becomes the upload configuration's
     * batch limit.
     */
    private fun config(maxBatchBytes: Int, mode: EngineMode = EngineMode.OneCmtMode(false)) =
        SensorEngineConfig(backend.url(), null, PlaybackMode.NONE, mode, SensorEngineUploadConfiguration(maxBatchBytes))

    /**
     * WorkManager is started before the factory runs, and every engine is created with a batch
     * limit of 1_000_000.
     */
    private fun engine(sink: LoggerSink = object : LoggerSink {}, mode: EngineMode = EngineMode.OneCmtMode(false)): SensorEngine {
        UploadTestEngine.startWorkManager(app)
        return SensorEngineFactoryImpl(
            app, UploadTestEngine.Ids, OkHttpClient(), UploadTestEngine.HttpStatusExtractor, sink, UploadTestEngine.Versions, NoSettings,
        ).createSensorEngine(config(1_000_000, mode))
    }

    @Test
    fun theEngineInitialisesOnceLoggingTheLastExitAndRefusesUseBeforeThat() {
        // Before any initialization, both reading permissionsManager and enabling the engine throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { SensorEngineImpl().permissionsManager }
        assertThrows(IllegalStateException::class.java) { runBlocking { SensorEngineImpl().enableSensorEngine(true) } }
        // Adds a crash exit record for this package with description "boom", so that
        // initialization has a last exit to log.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setProcessName(app.packageName).setReason(ApplicationExitInfo.REASON_CRASH)
                .setDescription("boom").setTimestamp(1_700_000_000_000).build(),
        )
        val sink = Sink()
        val engine = engine(sink)
        // On failure, the assertion message shows every captured line.
        assertTrue(sink.lines.toString(), sink.lines.any {
            it.startsWith("Sensor Engine initialized") && "last_process_exit_reason=CRASH" in it && "last_process_exit_description=boom" in it
        })

        val component = SensorEngineHolder._sensorEngineComponent
        val later = Sink()
        // Another logger and configuration on a second call change nothing.
        engine.initialize(app, OkHttpClient(), UploadTestEngine.Ids, later, config(1), UploadTestEngine.HttpStatusExtractor, UploadTestEngine.Versions, NoSettings)
        // The component is still the same instance.
        assertSame(component, SensorEngineHolder._sensorEngineComponent)
        assertTrue(later.lines.none { it.startsWith("Sensor Engine initialized") })
    }

    /** A collector that waits for permissions refreshes the list the host SDK sees. */
    @Test
    fun thePermissionsManagerListsTheRequiredPermissionsNotGrantedAsACollectorWaitsForSome() = runBlocking {
        // Activity recognition is granted up front, so it never appears in the missing list.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val engine = engine(mode = EngineMode.OneCmtMode(true))
        val permissions = engine.permissionsManager
        val others = listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)
        // Before READ_PHONE_STATE is granted, the list is fine location and phone state, followed
        // by the three others.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE) + others, permissions.missingPermissions.first())

        // Granted now, seen once a drive's location collector waits for its permission. A drive
        // set before the engine's state machine listens is not kept, so it is set again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Enabling the engine, and then up to 40 rounds of switching the manual state off and back
        // to DRIVING, give a drive's location collector the chance to refresh the list.
        engine.enableSensorEngine(true)
        val expected = listOf(Manifest.permission.ACCESS_FINE_LOCATION) + others
        repeat(40) {
            if (permissions.missingPermissions.first() != expected) {
                engine.manualStateManager.setState(DrivingState.NOT_DRIVING)
                Thread.sleep(50)
                engine.manualStateManager.setState(DrivingState.DRIVING)
                Thread.sleep(200)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // After the loop, the list must have dropped READ_PHONE_STATE.
        assertEquals(expected, permissions.missingPermissions.first())
        // The drive ends before the engine is switched off, so that its collectors let go.
        engine.manualStateManager.setState(DrivingState.NOT_DRIVING)
        // Waits up to 100 × 20 ms = 2 s for the not-driving state before disabling the engine.
        repeat(100) { if (engine.recordingManager.currentState?.stateName != "ONE_CMT_NOT_DRIVING") Thread.sleep(20) }
        engine.enableSensorEngine(false)
    }

    /** The filter engine (its stand-in, the native library being absent) runs only while the engine is enabled. */
    @Test
    fun theFilterEngineManagerReachesTheFilterEngineOnlyWhileTheEngineIsEnabled() = runBlocking {
        val engine = engine()
        val filterEngine = engine.filterEngineManager
        // The clock reads 0 before enabling, a positive value while enabled, and 0 again after
        // disabling.
        assertEquals(0L, filterEngine.clockInMicros())
        engine.enableSensorEngine(true)
        assertTrue(filterEngine.clockInMicros() > 0)
        engine.enableSensorEngine(false)
        assertEquals(0L, filterEngine.clockInMicros())
    }

    @Test
    fun theTickFileUploadManagerUploadsTheTickFilesInBatchesOfTheSizeTheSdkSets() = runBlocking {
        // Files are named "1700000" followed by the number, so 100 gives "1700000100".
        val ticks = app.getDir("fil", Context.MODE_PRIVATE)
        listOf(100 to "current", 200 to "123456", 300 to "789012", 400 to "345").forEach { (at, text) ->
            File(ticks, "1700000$at").writeText(text)
        }
        val uploads = engine().tickFileUploadManager
        // One upload with a 10-byte limit, then one with the engine's own configuration.
        uploads.upload(SensorEngineUploadConfiguration(10))
        uploads.upload()
        // Together, the two calls send files 200 and 300 as one upload named after the first and
        // joined by a newline, and file 400 on its own.
        assertEquals(
            listOf("1700000200.bz2" to "123456\n789012", "1700000400.bz2" to "345"),
            backend.state().uploads().map { it.name to String(it.data) },
        )
        // The uploaded files are deleted, and only file 100 is left.
        assertEquals(listOf("1700000100"), ticks.list()!!.toList())
    }

    /** The sensor flow reports a hard brake to its bridge, as the library does; the SDK's hard brake detector hands it on. */
    @Test
    fun aHardBrakeTheSensorFlowReportsReachesTheSdksHardBrakeDetector() {
        val engine = engine()
        val events = CopyOnWriteArrayList<HardBrakeEvent>()
        // The unconfined scope calls the listener directly on whichever thread emits the event.
        HardBrakeDetectorImpl(engine.hardBrakeDetector, CoroutineScope(Dispatchers.Unconfined)).setListener { events.add(it) }
        // The cast to EngineComponent gives access to the sensor flow bridge.
        val bridge = (SensorEngineHolder._sensorEngineComponent as EngineComponent).sensorFlowBridge.get()
        // The time is in seconds: 1_700_000_000.25 becomes Date(1_700_000_000_250).
        bridge.onSensorFlowOutput("brakes", "hard_brake_evt", mapOf("time" to 1_700_000_000.25, "severity" to 0.7, "id" to "brake-1"), false)
        // An event without a time must not arrive, since exactly one event is asserted.
        bridge.onSensorFlowOutput("brakes", "hard_brake_evt", mapOf("severity" to 0.7, "id" to "no time"), false)
        // Waits up to 50 × 20 ms = 1 s for the event to arrive.
        repeat(50) { if (events.isEmpty()) Thread.sleep(20) }
        assertEquals(listOf(HardBrakeEvent(Date(1_700_000_000_250), "brake-1")), events)
    }

    /**
     * The SDK settings are always an empty map.
     */
    private object NoSettings : SdkConfiguration {
        override fun observeConfig() = MutableStateFlow(emptyMap<String, Any?>())
    }
}
