/*
 * Checks the location collection path under Robolectric: simulated GPS fixes go from the shadow
 * LocationManager through LocationUpdatesSource into LocationFlowProvider, whose combinedFlow is
 * expected to emit a LocationCollectorStartData and then one LocationData per fix. The first test
 * then feeds those LocationData items to the UBI cooldown transition built on SensorConfigGate and
 * checks which fix ends the cooldown. The second test checks that an exception thrown by the
 * location stream reaches CollectorStopFlowProvider's consumer as a CollectorFailData naming that
 * provider rather than as a thrown error. The helpers build the data factory, the permission-gated
 * location source and fixes with a chosen time, accuracy and speed.
 */
package app.sensing

import android.Manifest
import android.app.Application
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LocationCollectorTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val locationManager = app.getSystemService(LocationManager::class.java)!!

    @Test
    fun fixesBecomeLocationDataAndAFastAccurateOneEndsTheUbiCooldown() = runTest(UnconfinedTestDispatcher()) {
        // Both location permissions are granted before the collector is built, so the permission
        // check assembled in locationSource() finds them present.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val collector = LocationFlowProvider(dataFactory(), locationSource(), SystemTimeSource(TimeScaleConverter()))
        val collected = mutableListOf<Any?>()
        // UnconfinedTestDispatcher starts this coroutine eagerly, so the collector is already
        // subscribed when the configuration is set and the fixes are sent below.
        val collecting = launch { collector.combinedFlow.toList(collected) }

        // The configuration goes in through the provider's stateFlow, and the fixes are simulated
        // only after it is set.
        collector.stateFlow.value = LocationConfiguration(1.0, 100, 1.0, 0f, 1.0, true, false, false, 0f)
        // Both fixes have 6 m accuracy and come two seconds apart. The first is at 13.5 m/s, about
        // 48.6 km/h, and the second at 1.5 m/s, so the two cooldown results below differ only
        // through speed and time.
        shadowOf(locationManager).simulateLocation(fix(second = 1, accuracy = 6f, speed = 13.5f))
        shadowOf(locationManager).simulateLocation(fix(second = 3, accuracy = 6f, speed = 1.5f))
        // The source delivers updates on a main-looper Handler, so the fixes reach the flow only
        // when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // toList returns only when the flow ends, so collection is cancelled once the fixes have
        // been delivered.
        collecting.cancel()

        assertTrue(collected.first() is LocationCollectorStartData)
        val locations = collected.filterIsInstance<LocationData>()
        assertEquals(listOf(13.5f, 1.5f), locations.map { it.speed })
        assertEquals(listOf(6f, 6f), locations.map { it.horizontalAccuracy })
        // The source comes from LocationManager.GPS_PROVIDER, which fix() uses.
        assertEquals(listOf("gps", "gps"), locations.map { it.source })
        // The network label is expected to come from the network type 2 that dataFactory()'s
        // SessionStore returns.
        assertEquals("WIFI", locations[0].network)

        // Invoking the adapter with a sample yields a state transition, or null when the sample
        // causes no change.
        val ubiCooldown = NextStateAdapter(SensorConfigGate(sensorChecker(), CollectorProvider { RecordingConfiguration() }))
        // The 13.5 m/s fix leads to DrivingUbiState.
        assertSame(DrivingUbiState.INSTANCE, ubiCooldown(locations[0])!!.newState)
        // The 1.5 m/s fix, with the same accuracy, yields no transition.
        assertNull(ubiCooldown(locations[1]))
    }

    @Test
    fun aFailingLocationStreamEndsTheTupleCollectorWithAFailure() = runTest(UnconfinedTestDispatcher()) {
        // The flow from observeFlow throws a SecurityException as soon as it is collected, and the
        // other two flows are empty.
        val failing = object : LocationManagerWrapper {
            override fun getFlow() = emptyFlow<SensorReading>()
            override fun getFlowFor(config: AbstractSettings) = emptyFlow<SensorReading>()
            override fun observeFlow(config: AbstractSettings) = flow<SensorReading> { throw SecurityException("location permission revoked") }
        }
        val time = SystemTimeSource(TimeScaleConverter())
        // The filter clock stays at 0 µs and always reports itself as running.
        val filterTime = object : FilterTimeProvider {
            override fun clockInMicros() = 0L
            override val isRunning = true
        }
        val collector = CollectorStopFlowProvider(TupleConverter(time, filterTime), failing, time)

        // The failure is reported as this collector's, for the collector state processor.
        assertEquals(CollectorFailData(CollectorStopFlowProvider::class), collector.sourceFlow(LocationTupleConfiguration(0)).first())
    }

    /**
     * Builds the location source over the shadow LocationManager, delivering on the main looper.
     * The fused provider lambda returns null, and the fixes that arrive come through the
     * LocationManager passed in.
     */
    private fun locationSource(): LocationUpdatesSource {
        val checker = AndroidPermissionChecker(app)
        // The permission watcher checks RequiredPermissions against the app's granted permissions
        // and has an empty extra trigger flow.
        val watcher = PermissionGatedPolling(MissingPermissionsSource(checker, RequiredPermissions(DeviceInfo2())), checker, emptyFlow<Unit>())
        val handler = object : HandlerProvider {
            override fun getHandler() = Handler(Looper.getMainLooper())
        }
        return LocationUpdatesSource(FusedLocationProvider { null }, locationManager, handler, watcher)
    }

    /**
     * Every input here returns a fixed value: label "DEFAULT", network type 2, a valid reading of
     * 0.8 and availability true.
     */
    private fun dataFactory() = LocationDataFactory(
        Labeled { "DEFAULT" },
        object : SessionStore {
            override fun getNetworkType() = 2
        },
        object : Reading {
            override fun getValue() = 0.8f
            override fun isValid() = true
        },
        Availability { true },
        SystemTimeSource(TimeScaleConverter()),
        DeviceInfo2(),
    )

    private fun sensorChecker() = SensorAvailabilityChecker(app.getSystemService(SensorManager::class.java)!!)

    /**
     * Keeps the wall clock and elapsed realtime in step. For example, second = 3 gives time
     * 1_700_000_003_000 ms and elapsedRealtimeNanos 3_000_000_000.
     */
    private fun fix(second: Long, accuracy: Float, speed: Float) =
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1
            longitude = 11.5
            this.accuracy = accuracy
            this.speed = speed
            time = 1_700_000_000_000L + second * 1000
            elapsedRealtimeNanos = second * 1_000_000_000L
        }
}
