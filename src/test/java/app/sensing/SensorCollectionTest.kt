/*
 * Checks collection against Robolectric's shadow sensor and location managers. Two tests drive
 * SensorFlowSource3.collectFlow: in one, events sent to the shadow manager come out mapped while a
 * coroutine collects, and cancelling removes the listener; in the other, a sensor that was never
 * added ends the flow with SensorNotAvailableException. A third test pushes GPS fixes through
 * LocationUpdatesSource into an AccuracyFilter and checks which fixes pass. Each test runs on an
 * UnconfinedTestDispatcher, so a launched collector has registered before the next statement sends
 * events.
 */
package app.sensing

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.SensorNotAvailableException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SensorCollectionTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One main-looper handler provider, shared by the sensor and location sources in every test.
     */
    private val mainHandler = object : HandlerProvider {
        override fun getHandler() = Handler(Looper.getMainLooper())
    }

    @Test
    fun accelerometerEventsAreCollectedWhileTheFlowIsCollected() = runTest(UnconfinedTestDispatcher()) {
        val sensorManager = app.getSystemService(SensorManager::class.java)!!
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The sensor must be added before collecting starts; the pressure test shows what happens
        // when none is.
        shadowOf(sensorManager).addSensor(accelerometer)
        val values = mutableListOf<Any>()

        // The unconfined dispatcher runs this body at once, up to its first suspension, so the
        // listener already exists when it is looked up below.
        val collecting = launch {
            SensorFlowSource3(sensorManager, mainHandler)
                .collectFlow(Sensor.TYPE_ACCELEROMETER, UserAccelerationConfiguration(50.0)) { it.values.toList() }
                .toList(values)
        }
        // single() also asserts that exactly one listener was registered; it is kept so its
        // removal can be checked after cancelling.
        val listener = shadowOf(sensorManager).listeners.single()
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0.1f, 9.8f, 0.2f)).setTimestamp(1L).build(),
        )
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0.3f, 9.7f, 0.1f)).setTimestamp(2L).build(),
        )
        // Cancelling ends toList, and values keeps what had been collected up to then.
        collecting.cancel()

        // The mapping lambda turns each event's value array into a list, so both events appear in
        // the order they were sent.
        assertEquals(listOf(listOf(0.1f, 9.8f, 0.2f), listOf(0.3f, 9.7f, 0.1f)), values)
        // Cancelling the collection unregisters the sensor listener.
        assertFalse(shadowOf(sensorManager).hasListener(listener))
    }

    @Test
    fun aMissingSensorEndsTheFlowWithAnError() = runTest(UnconfinedTestDispatcher()) {
        val sensorManager = app.getSystemService(SensorManager::class.java)!!
        var error: Throwable? = null

        // TYPE_PRESSURE was never added to the shadow manager. catch stores the error, so toList
        // returns normally instead of throwing.
        SensorFlowSource3(sensorManager, mainHandler)
            .collectFlow(Sensor.TYPE_PRESSURE, PressureConfiguration(50.0)) { it }
            .catch { error = it }
            .toList()

        assertTrue(error is SensorNotAvailableException)
    }

    @Test
    fun gpsFixesReachTheLocationFlowAndInaccurateOnesAreFilteredOut() = runTest(UnconfinedTestDispatcher()) {
        // The permissions are granted before the permission checker and watcher are built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)!!
        val checker = AndroidPermissionChecker(app)
        val watcher = PermissionGatedPolling(MissingPermissionsSource(checker, RequiredPermissions(DeviceInfo2())), checker, emptyFlow<Unit>())
        // The fused provider lambda returns null, and the fixes in this test are fed through the
        // shadow LocationManager.
        val source = LocationUpdatesSource(FusedLocationProvider { null }, locationManager, mainHandler, watcher)
        val gpsOnly = LocationConfiguration(1.0, 100, 1.0, 0f, 1.0, true, false, false, 0f)
        val accurate = mutableListOf<SensorReading>()

        val collecting = launch {
            // Every reading the source emits goes through AccuracyFilter before it is added to
            // accurate.
            source.observeFlow(gpsOnly).collect(AccuracyFilter(FlowCollector { accurate.add(it) }))
        }
        // The fixes report accuracies of 8, 120 and 20. The assertions expect only the first and
        // third to pass, so the 120 fix is dropped while 20 is kept.
        shadowOf(locationManager).simulateLocation(fix(48.1, 11.5, accuracy = 8f, speed = 14f, second = 1))
        shadowOf(locationManager).simulateLocation(fix(48.2, 11.6, accuracy = 120f, speed = 14f, second = 2))
        shadowOf(locationManager).simulateLocation(fix(48.3, 11.7, accuracy = 20f, speed = 3f, second = 3))
        // Idling the main looper delivers the location callbacks that were posted to the handler.
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()

        // For these readings, weight carries the latitude and bias carries the speed: 48.1 and
        // 48.3, then 14 and 3.
        assertEquals(listOf(48.1, 48.3), accurate.map { it.weight })
        assertEquals(listOf(14f, 3f), accurate.map { it.bias })
    }

    /**
     * Builds a GPS-provider fix whose wall time and elapsed realtime both advance by the given
     * second. For example, second = 2 gives a time of base + 2000 ms and an elapsedRealtimeNanos
     * of 2_000_000_000.
     */
    private fun fix(latitude: Double, longitude: Double, accuracy: Float, speed: Float, second: Long) =
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            this.speed = speed
            time = 1_700_000_000_000L + second * 1000
            elapsedRealtimeNanos = second * 1_000_000_000L
        }
}
