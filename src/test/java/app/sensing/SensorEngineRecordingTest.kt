package app.sensing

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.driving.DrivingState
import com.talvario.sdk.internal.onecmt.SensorEngineFactoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        SensorEngineHolder._sensorEngineComponent = null
        backend.stop()
    }

    private fun engine(mode: EngineMode): SensorEngine {
        UploadTestEngine.startWorkManager(app)
        val versions = object : SdkVersions {
            override fun getAll() = emptyMap<String, String>()
            override fun put(sdkName: String, sdkVersion: String) = Unit
        }
        val configuration = object : SdkConfiguration {
            override fun observeConfig() = MutableStateFlow(emptyMap<String, Any?>())
        }
        return SensorEngineFactoryImpl(
            app, UploadTestEngine.Ids, OkHttpClient(), UploadTestEngine.HttpStatusExtractor, object : LoggerSink {}, versions, configuration,
        ).createSensorEngine(SensorEngineConfig(backend.url(), null, PlaybackMode.NONE, mode, SensorEngineUploadConfiguration(1_000_000)))
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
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
        waitFor("the drive's sensors and locations") {
            shadowOf(sensorManager).listeners.isNotEmpty() && shadowOf(locationManager).locationUpdateListeners.isNotEmpty()
        }
        engine.enterManually(DrivingState.NOT_DRIVING, "ONE_CMT_NOT_DRIVING")
        waitFor("the sensors and locations let go") {
            shadowOf(sensorManager).listeners.isEmpty() && shadowOf(locationManager).locationUpdateListeners.isEmpty()
        }
        runBlocking { engine.enableSensorEngine(false) }
    }
}
