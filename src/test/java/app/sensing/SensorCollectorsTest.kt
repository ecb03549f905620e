/*
 * Tests the combinedFlow of three primary sensor collectors against shadow sensors. A collector
 * stays idle until a configuration is set in its stateFlow; it then emits a start record,
 * registers a listener and records mapped samples. When the configuration goes back to null, it
 * emits CollectorStopData and releases the listener. All tests share one SensorFlowSource3 and
 * clock per test instance, and launch collection on an UnconfinedTestDispatcher so events sent
 * afterwards reach a registered listener.
 */
package app.sensing

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SensorCollectorsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sensorManager = app.getSystemService(SensorManager::class.java)!!
    /**
     * Sensor registration uses a main-looper handler, as in the engine's own wiring.
     */
    private val source = SensorFlowSource3(sensorManager, object : HandlerProvider {
        override fun getHandler() = Handler(Looper.getMainLooper())
    })
    private val time = SystemTimeSource(TimeScaleConverter())

    @Test
    fun theGyroscopeCollectorRecordsWhileConfiguredAndStopsWithoutAConfiguration() = runTest(UnconfinedTestDispatcher()) {
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        shadowOf(sensorManager).addSensor(gyroscope)
        // The gyroscope collector under test, built over the shared source, mapper and clock.
        val collector = SensorEventCollector3(source, SensorEventMapper2, time)
        val collected = mutableListOf<Any?>()
        // toList keeps every emission in order until the job is cancelled.
        val collecting = launch { collector.combinedFlow.toList(collected) }

        // Nothing is registered until the driving state configures the collector.
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
        // Setting a configuration makes the collector emit its start record and register a
        // listener, ahead of the event sent next.
        collector.stateFlow.value = GyroscopeConfiguration(50.0)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(floatArrayOf(0.5f, -0.25f, 0.125f)).setTimestamp(42L).build(),
        )
        // Clearing the configuration before cancelling yields the final stop record and releases
        // the listener.
        collector.stateFlow.value = null
        collecting.cancel()

        // Unconfigured, the collector reports itself stopped; configured, it starts and records.
        assertEquals(CollectorStopData(SensorEventCollector3::class), collected[0])
        // Index 0 is the stop record of the initial null configuration, so the start record comes
        // second.
        assertTrue(collected[1] is HardwareSensorCollectorStartData)
        // The gyroscope sample keeps the event's timestamp, 42, and its axes unchanged, unlike the
        // accelerometer collector.
        val sample = collected[2] as GyroscopeData
        assertEquals(listOf(42L, 0.5f, -0.25f, 0.125f), listOf(sample.timestamp, sample.x, sample.y, sample.z))
        assertEquals(CollectorStopData(SensorEventCollector3::class), collected[3])
        // No listener remains after the configuration was cleared.
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }

    @Test
    fun accelerometerAxesAreNegated() = runTest(UnconfinedTestDispatcher()) {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        // This collector is configured with UserAccelerationConfiguration and emits
        // AccelerometerData.
        val collector = SensorEventProcessor(source, SensorEventMapper2, time)
        val samples = mutableListOf<AccelerometerData>()
        // Only AccelerometerData is kept, so the start record is skipped.
        val collecting = launch { collector.combinedFlow.collect { if (it is AccelerometerData) samples.add(it) } }

        collector.stateFlow.value = UserAccelerationConfiguration(50.0)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(1f, -9.8f, 0.5f)).setTimestamp(7L).build(),
        )
        collecting.cancel()

        // Every axis changes sign: (1, -9.8, 0.5) becomes (-1, 9.8, -0.5).
        assertEquals(listOf(-1f, 9.8f, -0.5f), samples.single().let { listOf(it.xAccel, it.yAccel, it.zAccel) })
    }

    @Test
    fun aCollectorWhoseSensorIsMissingEndsQuietly() = runTest(UnconfinedTestDispatcher()) {
        // No barometer was added to the shadow manager, and the configuration is set before
        // collection begins.
        val collector = SensorEventCollector(source, SensorEventMapper2, time)
        collector.stateFlow.value = PressureConfiguration(25.0)

        // Only the start record comes; the missing barometer is logged, not thrown.
        val collected = mutableListOf<Any?>()
        // Cancelling straight after launch still sees every emission, because the unconfined
        // dispatcher already ran the collection up to its suspension.
        val collecting = launch { collector.combinedFlow.toList(collected) }
        collecting.cancel()

        // Exactly one emission arrives: the start record, with no error and no stop record.
        assertEquals(1, collected.size)
        assertTrue(collected.single() is HardwareSensorCollectorStartData)
    }
}
