/*
 * Checks SensorRepository.cleanup against one collect-only period stored in a fresh database. With
 * RunState.OFF, the accelerometer rows and tick files that fall inside the period are deleted;
 * with RunState.ON, everything is kept; in both cases the period itself is removed. Each test
 * writes its tick files first. Then cleanup inserts three accelerometer samples and runs the
 * repository with a reader that counts its calls in rotations.
 */
package app.sensing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's cleanup of a collect-only period: what was recorded in it is never uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class CollectOnlyCleanupTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val encoder = TimeScaleConverter()
    private lateinit var engine: UploadTestEngine
    private var rotations = 0

    /**
     * The period runs from ten to five minutes ago, so both of its ends lie in the past.
     */
    private val start = System.currentTimeMillis() / 1000 - 600
    private val end = start + 300

    @Before
    fun setUp() {
        // Deleting the database file gives each test an empty store.
        context.deleteDatabase("acmeSensorData.db")
        engine = UploadTestEngine(context, "http://127.0.0.1:9/")
        runBlocking {
            engine.database.auxiliaryDao.insertPeriod(CollectOnlyPeriodData(start, encoded(start), end, encoded(end), 0))
        }
    }

    @After
    fun tearDown() = engine.database.close()

    private fun encoded(seconds: Long) = encoder.roundTo(encoder.ratioForDuration(seconds * 1000), 11).toLong()

    private fun accel(seconds: Long) = AccelerometerData(seconds * 1000, 0.5f, -9.81f, 0.25f, "UBI_DRIVING", 0L).apply { encode(encoder) }

    private fun tickFile(name: String, modifiedSeconds: Long) =
        File(context.getDir("fil", Context.MODE_PRIVATE), name).apply { writeText(name) }.apply { setLastModified(modifiedSeconds * 1000) }

    private fun cleanup(state: RunState) = runBlocking(Dispatchers.IO) {
        // The samples fall 60 s before start, 100 s into the period and 60 s after end; only the
        // middle one lies inside the period.
        engine.database.accelerometerDao.insertAll(accel(start - 60), accel(start + 100), accel(end + 60))
        SensorRepository(
            engine.database,
            SystemTimeSource(encoder),
            SuspendReader { rotations++ },
            engine.uploads.tickFileManager.get(),
            SensorDataNames.SENSOR_DATA_TABLES,
        ).cleanup(state)
    }

    private fun storedTimes() = runBlocking {
        engine.database.loadData("AccelerometerData", 0, Long.MAX_VALUE).map { (it as AccelerometerData).timestamp }
    }

    @Test
    fun onceOffTheRowsAndTickFilesOfThePeriodAreDroppedAndThePeriodForgotten() {
        // One file is modified inside the period and one 100 s before it starts, so only the first
        // falls within it.
        tickFile("1700000001", start + 100)
        tickFile("1700000002", start - 100)

        cleanup(RunState.OFF)

        assertEquals(listOf(accel(start - 60).timestamp, accel(end + 60).timestamp), storedTimes())
        assertEquals(listOf("1700000002"), context.getDir("fil", Context.MODE_PRIVATE).list()!!.toList())
        assertNull(runBlocking { engine.database.auxiliaryDao.getLatestPeriod() })
        // The reader passed to the repository ran exactly once during cleanup.
        assertEquals(1, rotations)
    }

    @Test
    fun whileTheEngineRecordsNothingIsDroppedButThePeriodIsForgotten() {
        tickFile("1700000001", start + 100)

        cleanup(RunState.ON)

        // All three samples remain while the engine is on.
        assertEquals(3, storedTimes().size)
        assertEquals(listOf("1700000001"), context.getDir("fil", Context.MODE_PRIVATE).list()!!.toList())
        assertNull(runBlocking { engine.database.auxiliaryDao.getLatestPeriod() })
    }
}
