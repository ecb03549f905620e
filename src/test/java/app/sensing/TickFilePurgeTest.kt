package app.sensing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import java.io.File
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class TickFilePurgeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: BackendServer
    private lateinit var engine: UploadTestEngine

    @Before
    fun setUp() {
        server = BackendServer.start(0, Path.of("stubs/backend/data.json"))
        UploadTestEngine.startWorkManager(context)
        engine = UploadTestEngine(context, server.url())
        SensorEngineHolder._sensorEngineComponent = engine
    }

    @After
    fun tearDown() {
        SensorEngineHolder._sensorEngineComponent = null
        engine.database.close()
        server.stop()
    }

    private fun tickFile(name: String, ageDays: Long) = File(context.getDir("fil", Context.MODE_PRIVATE), name).apply {
        writeText(name)
        setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays))
    }

    private fun tickFiles() = context.getDir("fil", Context.MODE_PRIVATE).list()!!.sorted()

    private fun purgeOnce(done: () -> Boolean) {
        // The engine schedules the purge while it is enabled (SensorEngineController2 calls stop()).
        engine.uploads.tickPurgeScheduler.get().stop()
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("TickFilePurgeWorker").get().single().id
        UploadTestEngine.runPeriodic(context, id, done)
    }

    @Test
    fun thePurgeWorkerDeletesTickFilesOlderThanTwoWeeks() {
        engine.filterEngine.onResult(true, FilterEngineConfigParams(FilterEngineConfig(true, true, true, false, false, false, "", -1), false))
        tickFile("1600000000", ageDays = 30)
        tickFile("1600000100", ageDays = 1)

        purgeOnce { tickFiles().size == 1 }

        assertEquals(listOf("1600000100"), tickFiles())
    }

    @Test
    fun withoutTheFilterEnginesClockNothingIsPurged() {
        tickFile("1600000000", ageDays = 30)

        purgeOnce { false }

        assertEquals(listOf("1600000000"), tickFiles())
    }
}
