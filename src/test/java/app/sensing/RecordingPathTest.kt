/*
 * Runs the recording path from driving state to stored rows under Robolectric. The recording's
 * states are applied to the collector hub's collectors, and the sensor collectors' combined flows
 * are merged into a DataPersister. DataStoreImpl then writes the rows into a newly created engine
 * database on an IO thread. The test sends accelerometer and gyroscope events through the shadow
 * SensorManager while driving, ends the drive, and checks both the stored rows and that no sensor
 * listener is still registered.
 */
package app.sensing

import android.app.Application
import android.hardware.Sensor
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.After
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
class RecordingPathTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val parts = RecordingTestParts(app)
    /**
     * The database file is deleted before it is created, so rows from an earlier run cannot
     * satisfy the waits below. The Boolean from deleteDatabase is ignored.
     */
    private val db = app.deleteDatabase("acmeSensorData.db").let {
        SensorEngineDatabase.SensorEngineDatabaseFactory.create2(app, ItemProvider { emptyList<Any>() })
    }
    /**
     * The store uses the test's database and dispatchers built on a main-looper Handler.
     */
    private val store = DataStoreImpl({ db }, SdkDispatchers(object : HandlerProvider {
        override fun getHandler() = Handler(Looper.getMainLooper())
    }))

    /**
     * Closes the database after each test.
     */
    @After
    fun close() = db.close()

    @Test
    fun whileDrivingTheStatesSensorsAreCollectedAndStoredAndStopWhenTheDriveEnds() = runTest(UnconfinedTestDispatcher()) {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        // Both sensors are registered with the shadow SensorManager before the recording and hub
        // are created.
        listOf(accelerometer, gyroscope).forEach { shadowOf(parts.sensorManager).addSensor(it) }
        val recording = parts.recording(backgroundScope)
        val hub = parts.collectorHub()
        // Only these two collector types are merged into the persister below.
        val sensors = hub.primaryCollectors.filter { it is SensorEventProcessor || it is SensorEventCollector3 }
        // Each state configures the collectors, as the engine's pipeline applies it.
        backgroundScope.launch {
            // Each emitted state's collector configurations are applied to every primary
            // collector.
            recording.stateFlow.collect { state ->
                @Suppress("UNCHECKED_CAST")
                hub.primaryCollectors.forEach { hub.applyConfig(it, state.collectorConfigurations as Set<CollectorConfig>) }
            }
        }
        // The persister gets its config before the flow is collected.
        val persister = DataPersister(store, backgroundScope).apply { config.value = ZeroConfig.INSTANCE }
        backgroundScope.launch {
            // Keeps only BaseData items from the merged sensor flows. collect {} drives the
            // persister until the test ends.
            persister.transform(merge(*sensors.map { it.combinedFlow }.toTypedArray()).filterIsInstance<BaseData>()).collect {}
        }
        // The store loop runs on a real IO thread, not in the test's virtual time.
        val storing = launch(Dispatchers.IO) { store.runChunkLoop(DataStoreConfig(4, 600_000)) }

        recording.setMode(RecordingMode.Drive)
        // Drive mode followed by a START_DRIVE transition puts the recording in the NoLo driving
        // state before any event is sent.
        parts.stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        (1L..2L).forEach { time ->
            shadowOf(parts.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0.1f, 9.8f, 0.2f)).setTimestamp(time).build(),
                accelerometer,
            )
            // The gyroscope gets the same timestamps, 1 and 2, with x = 0.5.
            shadowOf(parts.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(floatArrayOf(0.5f, 0f, 0f)).setTimestamp(time).build(),
                gyroscope,
            )
        }
        // The drive ends in NoLo still before the rows are checked.
        parts.stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))

        // Expects the two accelerometer rows in timestamp order, 1 then 2.
        assertEquals(listOf(1L, 2L), stored("AccelerometerData", 2).map { (it as AccelerometerData).timestamp })
        assertEquals(listOf(0.5f, 0.5f), stored("GyroscopeData", 2).map { (it as GyroscopeData).x })
        // Still, the phone's motion sensors are no longer listened to.
        assertTrue(shadowOf(parts.sensorManager).listeners.isEmpty())
        // The store loop is on Dispatchers.IO, so it is cancelled here. The backgroundScope jobs
        // end with the test.
        storing.cancel()
    }

    /** Waits (in real time: the store writes on its own thread) until [count] rows of [type] are stored. */
    private suspend fun stored(type: String, count: Int): List<Any?> {
        // Tries at most 250 times with 20 ms between tries, about 5 seconds. Thread.sleep is used
        // because a delay under runTest would skip virtual time without waiting for the store's
        // thread.
        repeat(250) {
            if (db.loadData(type, 0, Long.MAX_VALUE).size >= count) return db.loadData(type, 0, Long.MAX_VALUE)
            Thread.sleep(20)
        }
        // Returns whatever is stored after the last try, so the assertion shows how many rows are
        // missing.
        return db.loadData(type, 0, Long.MAX_VALUE)
    }
}
