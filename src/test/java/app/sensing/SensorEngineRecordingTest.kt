package app.sensing

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.driving.DrivingState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import com.google.android.gms.location.Geofence
import com.talvario.sdk.internal.onecmt.SensorEngineFactoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.backend.BackendServer
import java.nio.file.Path

/** The engine as the SDK's factory creates it, recording through its pipeline. */
@RunWith(RobolectricTestRunner::class)
class SensorEngineRecordingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sensorManager = app.getSystemService(SensorManager::class.java)!!
    private val locationManager = app.getSystemService(LocationManager::class.java)!!

    private val backend = BackendServer.start(0, Path.of("stubs/backend/data.json"))

    @After
    fun tearDown() {
        // The broadcast manager outlives the test; the engine's start receiver is unregistered here.
        SensorEngineHolder._sensorEngineComponent?.sensorControllerProvider?.get()?.start()
        SensorEngineHolder._sensorEngineComponent = null
        backend.stop()
    }

    private fun engine(mode: EngineMode, settings: SdkConfiguration = NoSettings): SensorEngine {
        UploadTestEngine.startWorkManager(app)
        return SensorEngineFactoryImpl(
            app, UploadTestEngine.Ids, OkHttpClient(), UploadTestEngine.HttpStatusExtractor, object : LoggerSink {}, UploadTestEngine.Versions, settings,
        ).createSensorEngine(SensorEngineConfig(backend.url(), null, PlaybackMode.NONE, mode, SensorEngineUploadConfiguration(1_000_000)))
    }

    private fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Sets the manual state until the engine is in [stateName]: a request made before the engine's
     * state machine listens is not kept (its state source replays nothing), so it is made again.
     */
    private fun SensorEngine.enterManually(state: DrivingState, stateName: String) {
        val other = if (state == DrivingState.DRIVING) DrivingState.NOT_DRIVING else DrivingState.DRIVING
        waitFor(stateName) {
            if (recordingManager.currentState?.stateName != stateName) {
                manualStateManager.setState(other)
                Thread.sleep(50)
                manualStateManager.setState(state)
                Thread.sleep(200)
            }
            recordingManager.currentState?.stateName == stateName
        }
    }

    @Test
    fun aManualDriveListensToTheMotionSensorsAndLocationUntilItStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
        val engine = engine(EngineMode.OneCmtMode(true))
        runBlocking { engine.enableSensorEngine(true) }

        engine.enterManually(DrivingState.DRIVING, "ONE_CMT_DRIVING")
        // Wakeups keep the engine in the foreground unless the SDK's settings say otherwise.
        waitFor("the recording service") {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).peekNextStartedService()?.component?.className == RecordingService::class.java.name
        }
        waitFor("the drive's sensors and locations") {
            shadowOf(sensorManager).listeners.isNotEmpty() && shadowOf(locationManager).locationUpdateListeners.isNotEmpty()
        }
        engine.enterManually(DrivingState.NOT_DRIVING, "ONE_CMT_NOT_DRIVING")
        waitFor("the sensors and locations let go") {
            shadowOf(sensorManager).listeners.isEmpty() && shadowOf(locationManager).locationUpdateListeners.isEmpty()
        }
        runBlocking { engine.enableSensorEngine(false) }
    }

    /**
     * In the Northwind mode the engine finds a drive by itself: it plants its geofence at the first
     * accurate location, a location outside it warms up, driving speed starts the drive, whose
     * locations are stored, and a slow one cools it down.
     */
    @Test
    fun inItsOwnModeTheEngineDetectsADriveFromLocationsAndRecordsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val engine = engine(EngineMode.TrueMotionMode)
        runBlocking { engine.enableSensorEngine(true) }
        var second = 0L
        fun driveTo(state: String, latitude: Double, speed: Float) = waitFor(state, seconds = 30) {
            second += 120
            shadowOf(locationManager).simulateLocation(fix(second, latitude, speed))
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            engine.recordingManager.currentState?.stateName == state
        }

        // Without background location the engine first asks for a location to plant its geofence at.
        waitFor("UBI_REQUESTING") {
            shadowOf(Looper.getMainLooper()).idle()
            engine.recordingManager.currentState?.stateName == "UBI_REQUESTING"
        }
        driveTo("UBI_GEOFENCING", 48.1, 0f)
        driveTo("UBI_WARMUP", 48.11, 0f)
        driveTo("UBI_DRIVING", 48.12, 15f)
        waitFor("the recording service") {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).peekNextStartedService()?.component?.className == RecordingService::class.java.name
        }
        waitFor("the drive's locations", seconds = 30) {
            driveTo("UBI_DRIVING", 48.13, 15f)
            // The engine builds its database when it stores its first chunk.
            val db = SensorEngineDatabase.instance ?: return@waitFor false
            runBlocking { db.loadData("LocationData", 0, Long.MAX_VALUE) }.any { (it as LocationData).trackingState == "UBI_DRIVING" }
        }
        driveTo("UBI_COOLDOWN", 48.14, 1f)
        runBlocking { engine.enableSensorEngine(false) }
    }

    /**
     * Unless the settings keep the engine in the foreground, it plants its wakeup geofence at the
     * locations it receives (Google's geofencing, which Robolectric lacks, refuses it), and an exit
     * sent to that geofence's intent, as Google's geofencing sends it, starts the recording service.
     * It also asks for the activity transitions and switches the Bluetooth connection receiver on,
     * which the settings leave off while it keeps to the foreground.
     */
    @Test
    fun theWakeupGeofencesExitStartsTheRecordingService() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION,
        )
        val bluetoothWakeup = ComponentName(app, WakeupBluetoothConnectivityReceiver::class.java)
        app.packageManager.setComponentEnabledSetting(bluetoothWakeup, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        val settings = object : SdkConfiguration {
            override fun observeConfig() = MutableStateFlow(mapOf<String, Any?>("wakeup_always_foreground" to false))
        }
        val engine = engine(EngineMode.TrueMotionMode, settings)
        runBlocking { engine.enableSensorEngine(true) }
        var exit: PendingIntent? = null
        var second = 0L
        waitFor("the wakeup geofence", seconds = 30) {
            second += 60
            shadowOf(locationManager).simulateLocation(fix(second, 48.1, 0f))
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            val wakeup = Intent(app, WakeupGeofenceReceiver::class.java)
            exit = PendingIntent.getBroadcast(app, 0, wakeup, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
            exit != null
        }
        waitFor("the activity and Bluetooth wakeups") {
            val activities = Intent(app, WakeupActivityReceiver::class.java)
            PendingIntent.getBroadcast(app, 0, activities, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE) != null &&
                app.packageManager.getComponentEnabledSetting(bluetoothWakeup) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
        shadowOf(app).clearStartedServices()

        exit!!.send(app, 0, Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT))
        waitFor("the recording service") {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).peekNextStartedService()?.component?.className == RecordingService::class.java.name
        }
        runBlocking { engine.enableSensorEngine(false) }
    }

    /**
     * While enabled, the engine stores a heartbeat (and the device context) when the phone is
     * plugged in, and queues their upload, whose worker sends the heartbeat to the backend.
     */
    @Test
    fun pluggingInStoresAHeartbeatThatIsUploaded() {
        val engine = engine(EngineMode.OneCmtMode(true))
        runBlocking { engine.enableSensorEngine(true) }
        engine.enterManually(DrivingState.NOT_DRIVING, "ONE_CMT_NOT_DRIVING")
        waitFor("the heartbeat triggers") { shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(Intent.ACTION_POWER_CONNECTED) } }
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        waitFor("the plugged-in heartbeat") {
            shadowOf(Looper.getMainLooper()).idle()
            val heartbeats = SensorEngineDatabase.instance?.heartbeatDao ?: return@waitFor false
            runBlocking { heartbeats.loadHeartbeats() }.any { it.heartbeatReason == "POWERED" }
        }
        Thread.sleep(500) // the recorder queues the upload once the heartbeat is stored, replacing the one queued before
        val upload = WorkManager.getInstance(app).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().single { !it.state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, UploadTestEngine.runEnqueued(app, upload.id).state)
        val sent = backend.state().records("heartbeats").map { it["heartbeat"].asJsonObject }
        assertEquals("ONE_CMT_NOT_DRIVING", sent.first { it["reason"].asString == "POWERED" }["tracking_state"].asString)
        runBlocking { engine.enableSensorEngine(false) }
    }

    /**
     * The engine's recording part in its own mode, on the tests' clock: the pipeline configures the
     * collectors in each NoLo state, the state machine reads what they collect, and the samples of
     * the drive are stored.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun carModeStartsADriveWhoseSamplesAreStoredUntilItTimesOutBackToStill() = runTest(UnconfinedTestDispatcher()) {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val parts = RecordingTestParts(app)
        val recording = parts.recording(backgroundScope)
        val db = record(parts, recording)

        recording.setMode(RecordingMode.Drive)
        assertEquals("NOLO_MOVING", recording.currentState?.stateName)
        app.sendBroadcast(Intent(UiModeManager.ACTION_ENTER_CAR_MODE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("NOLO_DRIVING", recording.currentState?.stateName)
        (1L..3L).forEach {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0.1f, 9.8f, 0.2f)).setTimestamp(it).build(),
                accelerometer,
            )
        }
        shadowOf(Looper.getMainLooper()).idle()

        advanceTimeBy(61_000)
        assertEquals("NOLO_COOLDOWN", recording.currentState?.stateName)
        advanceTimeBy(321_000)
        assertEquals("NOLO_STILL", recording.currentState?.stateName)
        repeat(250) { if (db.loadData("AccelerometerData", 0, Long.MAX_VALUE).size < 3) Thread.sleep(20) }
        assertEquals(3, db.loadData("AccelerometerData", 0, Long.MAX_VALUE).size)
        db.close()
    }

    /** Runs the Northwind pipeline over [recording] on the tests' clock, storing into a new engine database. */
    private fun TestScope.record(parts: RecordingTestParts, recording: RecordingStateController2): SensorEngineDatabase {
        val time = SystemTimeSource(TimeScaleConverter())
        val db = app.deleteDatabase("acmeSensorData.db").let {
            SensorEngineDatabase.SensorEngineDatabaseFactory.create2(app, ItemProvider { emptyList<Any>() })
        }
        val test = RecordingTestParts.run { dispatchers() }
        // The store writes on its own thread, as Room wants.
        val dispatchers = object : DispatcherProvider by test {
            override val unconfinedDispatcher = Dispatchers.IO
        }
        val configuration = UploadTestEngine(app, backend.url()).configuration.copy(sensorEngineMode = EngineMode.TrueMotionMode)
        val pipeline = PipelineComponent(
            app, configuration, NoSettings, UploadTestEngine.Versions,
            object : HandlerProvider {
                override fun getHandler() = Handler(Looper.getMainLooper())
            },
            { dispatchers }, { backgroundScope }, { time }, { db },
            { FilterEngineWrapper(app, FilterEngineProvider2(), FilterEngineLogBridge(), ElapsedTimeTracker(time)) },
            { recording }, { parts.stateChanger }, { RecordingConfiguration() }, parts.geofenceCentre,
        )
        backgroundScope.launch { pipeline.recording.process(RecordingConfiguration()) }
        return db
    }

    /**
     * On the tests' clock: a UBI drive found by location cools down when the car is slow, ends
     * when the cooldown times out, and the next accurate location plants the geofence again.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun aUbiDriveEndsWhenItsCooldownTimesOutAndTheGeofenceIsPlantedAgain() = runTest(UnconfinedTestDispatcher()) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val parts = RecordingTestParts(app)
        val recording = parts.recording(backgroundScope)
        val db = record(parts, recording)
        var second = 0L
        fun drive(latitude: Double, speed: Float): String? {
            second += 120
            shadowOf(locationManager).simulateLocation(fix(second, latitude, speed))
            shadowOf(Looper.getMainLooper()).idle()
            return recording.currentState?.stateName
        }

        parts.noLo.value = SensorStatus(isAvailable = false, isEnabled = false)
        recording.setMode(RecordingMode.Drive)
        assertEquals("UBI_REQUESTING", recording.currentState?.stateName)
        assertEquals("UBI_GEOFENCING", drive(48.1, 0f))
        assertEquals("UBI_WARMUP", drive(48.11, 0f))
        assertEquals("UBI_DRIVING", drive(48.12, 15f))
        assertEquals(DriveState.START_DRIVE, recording.currentState!!.stateConfigParams.stateTransition.uploaderSchedulerTrigger)
        assertEquals("UBI_COOLDOWN", drive(48.13, 1f))
        advanceTimeBy(181_000)
        assertEquals("UBI_REQUESTING", recording.currentState?.stateName)
        assertEquals(DriveState.END_DRIVE, recording.currentState!!.stateConfigParams.stateTransition.uploaderSchedulerTrigger)
        assertEquals("UBI_GEOFENCING", drive(48.13, 0f))
        db.close()
    }

    /** An accurate GPS fix [second]s into the drive, on a road north of 48.1° N 11.5° E. */
    private fun fix(second: Long, latitude: Double, speed: Float) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = 11.5
        it.accuracy = 5f
        it.speed = speed
        it.time = 1_700_000_000_000L + second * 1000
        it.elapsedRealtimeNanos = second * 1_000_000_000L
    }

    private object NoSettings : SdkConfiguration {
        override fun observeConfig() = MutableStateFlow(emptyMap<String, Any?>())
    }
}
