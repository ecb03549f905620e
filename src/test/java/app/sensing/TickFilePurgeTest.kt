/*
 * Tests the periodic TickFilePurgeWorker on tick files in the app's private "fil" directory, whose
 * ages are set through their last-modified times. Each test makes the worker's next period due and
 * polls the directory. Files older than two weeks are deleted, but only after the filter engine
 * has received a result.
 */
package app.sensing

import android.content.Context
import androidx.work.WorkManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TickFilePurgeTest {
    @get:Rule internal val uploads = UploadEngineRule()
    private val context get() = uploads.context
    private val server get() = uploads.server
    private val engine get() = uploads.engine

    /**
     * Backdates the file by ageDays so the purge sees it as that old; the name is only its label.
     */
    private fun tickFile(name: String, ageDays: Long) = File(context.getDir("fil", Context.MODE_PRIVATE), name).apply {
        writeText(name)
        setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays))
    }

    private fun tickFiles() = context.getDir("fil", Context.MODE_PRIVATE).list()!!.sorted()

    private fun purgeOnce(done: () -> Boolean) {
        // The engine schedules the purge while it is enabled (SensorEngineController2 calls stop()).
        engine.uploads.tickPurgeScheduler.get().stop()
        // The unique work must exist exactly once, or single() throws.
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("TickFilePurgeWorker").get().single().id
        UploadTestEngine.runPeriodic(context, id, done)
    }

    @Test
    fun thePurgeWorkerDeletesTickFilesOlderThanTwoWeeks() {
        // Gives the filter engine a result; the second test shows that without one, the purge
        // deletes nothing.
        engine.filterEngine.onResult(true, FilterEngineConfigParams(FilterEngineConfig(true, true, true, false, false, false, "", -1), false))
        tickFile("1600000000", ageDays = 30)
        tickFile("1600000100", ageDays = 1)

        purgeOnce { tickFiles().size == 1 }

        assertEquals(listOf("1600000100"), tickFiles())
    }

    @Test
    fun withoutTheFilterEnginesClockNothingIsPurged() {
        tickFile("1600000000", ageDays = 30)

        // done never becomes true, so runPeriodic polls all 500 times (about 5 s at 10 ms each)
        // before the directory is checked.
        purgeOnce { false }

        assertEquals(listOf("1600000000"), tickFiles())
    }
}
