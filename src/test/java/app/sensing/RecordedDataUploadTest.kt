/*
 * Checks the upload worker end to end under Robolectric. Rows are written through DataStoreImpl
 * into the database of the engine held by UploadEngineRule. The upload scheduler enqueues the
 * unique "UploadWorker" job, which is then run directly and judged by its WorkInfo. The rule's
 * server keeps received reports and can be set to fail uploads, cap their size or stop. The tests
 * expect sent rows to be deleted, rows to stay after failures or lost network, oversize rows to be
 * dropped, events to be sent in chunks of a hundred and rows within a collect-only period to
 * remain.
 */
package app.sensing

import android.os.Handler
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordedDataUploadTest {
    @get:Rule internal val uploads = UploadEngineRule()
    private val context get() = uploads.context
    private val server get() = uploads.server
    private val engine get() = uploads.engine

    /** Samples as the collectors hand them to the store: fixed-point encoded. */
    private fun accel(time: Long, x: Float) =
        AccelerometerData(time, x, -9.81f, 0.25f, "UBI_DRIVING", 0L).apply { encode(TimeScaleConverter()) }

    /**
     * Event n carries {"n": n} and timestamp 1_000 + n, so event 150 is at 1_150.
     */
    private fun event(n: Int) = EventData("speed", JsonObject().apply { addProperty("n", n) }, 1_000L + n)

    /** Records through the engine's data store, as a recording does, until every sample is stored. */
    private fun record(table: String, samples: List<Persisted>) = runBlocking {
        val store = DataStoreImpl({ engine.database }, SdkDispatchers(object : HandlerProvider {
            override fun getHandler() = Handler(Looper.getMainLooper())
        }))
        // The chunk loop runs on an IO thread while this thread polls the table every 20 ms,
        // giving up after 5 seconds.
        val loop = launch(Dispatchers.IO) { store.runChunkLoop(DataStoreConfig(50, 20)) }
        samples.forEach { store.enqueue(it) }
        withTimeout(5_000) { while (stored(table).size < samples.size) delay(20) }
        // The loop is cancelled and joined, so no write is still running when record returns.
        loop.cancelAndJoin()
    }

    /**
     * Loads the table with the bounds 0 and Long.MAX_VALUE.
     */
    private fun stored(table: String) = runBlocking { engine.database.loadData(table, 0, Long.MAX_VALUE) }

    private fun runUploadWorker(): WorkInfo {
        // start() is expected to enqueue the job. single() then fails the test unless exactly one
        // unfinished work item exists under that name.
        runBlocking { engine.uploads.uploadScheduler.get().start() }
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UploadWorker").get().single { !it.state.isFinished }.id
        // Runs the enqueued work by its id and returns its WorkInfo after the run.
        return UploadTestEngine.runEnqueued(context, id)
    }

    /**
     * Takes the "report" object of each request the server recorded and keeps those with the given
     * table key.
     */
    private fun reports(key: String) =
        server.state().records("reports").map { it["report"].asJsonObject }.filter { it.has(key) }

    private fun points(report: JsonObject, key: String) = report[key].asJsonObject["points"].asJsonArray.map { it.asJsonObject }

    @Test
    fun theUploadWorkerSendsTheRecordedRowsAsReportsAndDeletesThem() {
        record("AccelerometerData", listOf(accel(1_700_000_000_000, 0.5f), accel(1_700_000_000_020, -1.25f)))
        // The expected values are read back from the store because the samples are stored
        // fixed-point encoded.
        val recorded = stored("AccelerometerData").map { it as AccelerometerData }

        assertEquals(WorkInfo.State.SUCCEEDED, runUploadWorker().state)

        val report = reports("accelerometer").single()
        assertEquals("dev-1", report["device_id"].asString)
        assertEquals("42", report["driver_id"].asString)
        assertEquals(context.packageName, report["app_id"].asString)
        // Each stored row's timestamp and three axes, as Longs, must match the point's fields in
        // the same order.
        assertEquals(
            recorded.map { listOf(it.timestamp, it.xAccel.toLong(), it.yAccel.toLong(), it.zAccel.toLong()) },
            points(report, "accelerometer").map { p -> listOf("time_unix_epoch", "accel_x", "accel_y", "accel_z").map { p[it].asLong } },
        )
        // A successful run deletes the rows it sent.
        assertEquals(emptyList<Any?>(), stored("AccelerometerData"))
        // The run ends with its own client event, sent with the location tables.
        assertEquals("uploaded", points(reports("client_event").single(), "client_event").single()["event_value"].asString)
        assertEquals(emptyList<Any?>(), stored("ClientEventData"))
    }

    @Test
    fun aServerErrorKeepsTheRowsForTheNextRun() {
        record("AccelerometerData", listOf(accel(1_700_000_000_000, 0.5f)))
        // The server fails the next upload, so the run fails and the row stays. After the reset,
        // exactly one point arrives, not a duplicate.
        server.state().setSetting("failing_uploads", 1)

        assertEquals(WorkInfo.State.FAILED, runUploadWorker().state)
        assertEquals(1, stored("AccelerometerData").size)

        server.state().setSetting("failing_uploads", 0)
        assertEquals(WorkInfo.State.SUCCEEDED, runUploadWorker().state)
        assertEquals(1, points(reports("accelerometer").single(), "accelerometer").size)
        assertEquals(emptyList<Any?>(), stored("AccelerometerData"))
    }

    @Test
    fun withoutNetworkTheRowsStay() {
        record("AccelerometerData", listOf(accel(1_700_000_000_000, 0.5f)))
        // With the server stopped, the run fails and the row stays.
        server.stop()

        assertEquals(WorkInfo.State.FAILED, runUploadWorker().state)
        assertEquals(1, stored("AccelerometerData").size)
    }

    @Test
    fun rowsTheServerRefusesAsTooLargeAreDropped() {
        record("AccelerometerData", listOf(accel(1_700_000_000_000, 0.5f)))
        // A 10-byte cap refuses the report. The row is expected to be gone even though no
        // accelerometer report was received.
        server.state().setSetting("max_upload_bytes", 10)

        runUploadWorker()

        assertEquals(emptyList<JsonObject>(), reports("accelerometer"))
        assertEquals(emptyList<Any?>(), stored("AccelerometerData"))
    }

    @Test
    fun eventsGoInChunksOfAHundredRows() {
        // 150 events are expected to arrive as reports of 100 and then 50 points, with n still in
        // order 1..150.
        record("EventData", (1..150).map { event(it) })

        runUploadWorker()

        assertEquals(listOf(100, 50), reports("event").map { points(it, "event").size })
        assertEquals((1..150).toList(), reports("event").flatMap { points(it, "event") }.map { it["values"].asJsonObject["n"].asInt })
    }

    @Test
    fun rowsRecordedSinceACollectOnlyPeriodBeganStay() {
        record("AccelerometerData", listOf(accel(1_700_000_000_000, 0.5f), accel(1_700_000_060_000, 0.75f)))
        // Converts a millisecond time to the form the test expects stored timestamps to take.
        val encoded = { millis: Long -> TimeScaleConverter().let { it.roundTo(it.ratioForDuration(millis), 11).toLong() } }
        runBlocking {
            // The period starts at 1_700_000_030 s, that is 1_700_000_030_000 ms, which falls
            // between the samples at …000_000 and …060_000 ms. Only the earlier sample is
            // uploaded.
            engine.database.auxiliaryDao.insertPeriod(CollectOnlyPeriodData(1_700_000_030, encoded(1_700_000_030_000), 0, 0, 0))
        }

        runUploadWorker()

        assertEquals(listOf(encoded(1_700_000_000_000)), points(reports("accelerometer").single(), "accelerometer").map { it["time_unix_epoch"].asLong })
        assertEquals(listOf(encoded(1_700_000_060_000)), stored("AccelerometerData").map { (it as AccelerometerData).timestamp })
    }
}
