package app.sensing

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class TickFileUploadTest {
    @get:Rule internal val uploads = UploadEngineRule()
    private val context get() = uploads.context
    private val server get() = uploads.server
    private val engine get() = uploads.engine

    private fun tickFile(seconds: Long, text: String) = File(context.getDir("fil", Context.MODE_PRIVATE), "$seconds").apply { writeText(text) }

    private fun uploadsDir() = context.getDir("uploads", Context.MODE_PRIVATE)

    /**
     * runEnqueued returns once the work has finished, or once it is back in ENQUEUED after at
     * least one attempt, which is how a retry shows.
     */
    private fun runTickUploadWorker(): WorkInfo {
        runBlocking { engine.uploads.tickUploadScheduler.get().enqueue() }
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("TickUploadWorker").get().single().id
        return UploadTestEngine.runEnqueued(context, id)
    }

    @Test
    fun theTickUploadWorkerSendsTheFilterEnginesTickFilesAsOneBzip2Batch() {
        val current = tickFile(1_700_000_100, "tick one")
        tickFile(1_700_000_200, "tick two")
        tickFile(1_700_000_300, "tick three")

        assertEquals(WorkInfo.State.SUCCEEDED, runTickUploadWorker().state)

        val upload = server.state().uploads().single()
        assertEquals("tick_file", upload.kind)
        assertEquals("1700000200.bz2", upload.name)
        // 42 is the user id in the test engine's session info.
        assertEquals(42L, upload.userId)
        // The batch joins its files in name order, with a newline between them.
        assertEquals("tick two\ntick three", String(upload.data))
        // The sent archive and the files it holds are gone; the lowest tick file stays behind.
        assertEquals(emptyList<String>(), uploadsDir().list()!!.toList())
        assertEquals(listOf(current.name), context.getDir("fil", Context.MODE_PRIVATE).list()!!.toList())
    }

    @Test
    fun aBatchTakesFilesUntilItHoldsMoreThanTheConfiguredBytes() {
        // The new engine with a 10-byte limit also has to be installed in SensorEngineHolder,
        // because the worker looks up the component there.
        uploads.engine = UploadTestEngine(context, server.url(), maxBatchBytes = 10)
        SensorEngineHolder._sensorEngineComponent = engine
        tickFile(1_700_000_100, "left behind")
        tickFile(1_700_000_200, "123456")
        tickFile(1_700_000_300, "789012")
        tickFile(1_700_000_400, "345")

        runTickUploadWorker()

        // "123456" is 6 bytes, within 10, so "789012" joins it. At 12 bytes the batch is over the
        // limit and closes, leaving "345" for a second batch.
        assertEquals(
            listOf("1700000200.bz2" to "123456\n789012", "1700000400.bz2" to "345"),
            server.state().uploads().map { it.name to String(it.data) },
        )
    }

    @Test
    fun withoutNetworkTheBatchStaysForTheNextRun() {
        // The port is kept so that the restarted server answers at the URL the engine was built
        // with.
        val port = server.port()
        server.stop()
        tickFile(1_700_000_100, "left behind")
        tickFile(1_700_000_200, "tick two")

        val failed = runTickUploadWorker()
        // ENQUEUED after an attempt means the worker asked for a retry, and the archive it built
        // stays in uploads for that retry.
        assertEquals(WorkInfo.State.ENQUEUED, failed.state)
        assertEquals(listOf("1700000200.bz2"), uploadsDir().list()!!.toList())

        uploads.server = BackendServer.start(port, Path.of("stubs/backend/data.json"))
        assertEquals(WorkInfo.State.SUCCEEDED, runTickUploadWorker().state)
        assertEquals(listOf("1700000200.bz2" to "tick two"), server.state().uploads().map { it.name to String(it.data) })
        assertTrue(uploadsDir().list()!!.isEmpty())
    }

    @Test
    fun aBatchTheServerRefusesAsTooLargeIsDropped() {
        // A one-byte limit makes the server refuse the batch. The worker still succeeds and
        // deletes the archive rather than retrying.
        server.state().setSetting("max_upload_bytes", 1)
        tickFile(1_700_000_100, "left behind")
        tickFile(1_700_000_200, "tick two")

        assertEquals(WorkInfo.State.SUCCEEDED, runTickUploadWorker().state)

        assertTrue(server.state().uploads().isEmpty())
        assertTrue(uploadsDir().list()!!.isEmpty())
    }
}
