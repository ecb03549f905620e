/*
 * Tests the heartbeat and device context uploads end to end against the fake server of
 * UploadEngineRule. Each test stores records in the engine's database and enqueues the heartbeat
 * upload through its scheduler. It then runs the resulting unique work with
 * UploadTestEngine.runEnqueued. Finally it checks the worker's final state, what the server
 * received and what is left in the database. The server settings failing_uploads and
 * max_upload_bytes steer the error paths.
 */
package app.sensing

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeartbeatUploadTest {
    @get:Rule internal val uploads = UploadEngineRule()
    /**
     * Getters, so each value is taken from the rule after it has set up.
     */
    private val context get() = uploads.context
    private val server get() = uploads.server
    private val engine get() = uploads.engine

    /**
     * The heartbeats differ only in the reason, sent as the TrackingEvent name, and in the time
     * field, which the server reports as time_unix_epoch.
     */
    private fun heartbeat(reason: TrackingEvent, seconds: Long) = HeartbeatData(
        "1.0", -1, 0.8f, reason.name, 1, -1, 0, 1, 1, 1, 1, 0, 0, 1, -1, "5.3.0", seconds, 2, "UBI_DRIVING", "5.3.0",
        HeartbeatData.HeartbeatOnPhoneFeatures(0, 0, 0, 1), null, null, null, "15", "Pixel", "ANDROID",
        HeartbeatData.HeartbeatAdditionalInfo(1, 0, "OneCmt", 10, 1, mapOf("sensor_engine_version" to "5.3.0"), "{}", 0), 0L,
    )

    /** Stores heartbeats as the heartbeat recorder does, off the main thread. */
    private fun store(vararg heartbeats: HeartbeatData) = runBlocking(Dispatchers.IO) { engine.database.heartbeatDao.saveHeartbeats(*heartbeats) }

    /**
     * An empty list means the worker deleted every heartbeat.
     */
    private fun stored() = runBlocking { engine.database.heartbeatDao.loadHeartbeats() }

    /** Queues the heartbeat upload as the heartbeat recorder does, and runs its worker. */
    private fun runHeartbeatUploadWorker(): WorkInfo {
        // enqueue suspends, so it runs inside runBlocking.
        runBlocking { engine.uploads.heartbeatUploadScheduler.get().enqueue() }
        // single fails the test unless exactly one unfinished work of that name exists. Any
        // finished ones are skipped.
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().single { !it.state.isFinished }.id
        return UploadTestEngine.runEnqueued(context, id)
    }

    @Test
    fun theHeartbeatWorkerSendsTheStoredHeartbeatsAndDeletesThem() {
        store(heartbeat(TrackingEvent.TIMER_DAILY, 1_700_000_000), heartbeat(TrackingEvent.POWERED, 1_700_000_600))

        assertEquals(WorkInfo.State.SUCCEEDED, runHeartbeatUploadWorker().state)

        val received = server.state().records("heartbeats")
        // dev-1 is the device id the rule's engine is expected to send with every heartbeat.
        assertEquals(listOf("dev-1", "dev-1"), received.map { it["device_id"].asString })
        // The heartbeats reach the server in the order they were stored, each with its reason and
        // time.
        assertEquals(
            listOf("TIMER_DAILY" to 1_700_000_000L, "POWERED" to 1_700_000_600L),
            received.map { it["heartbeat"].asJsonObject.let { h -> h["reason"].asString to h["time_unix_epoch"].asLong } },
        )
        // The versions map in additional_info reaches the server unchanged.
        assertEquals("5.3.0", received[0]["heartbeat"].asJsonObject["additional_info"].asJsonObject["versions"].asJsonObject["sensor_engine_version"].asString)
        assertEquals(emptyList<HeartbeatData>(), stored())
    }

    @Test
    fun theDeviceContextWorkerQueuedWithItSendsOnlyTheDeviceContexts() {
        val deviceContext = DeviceContextData(
            "1.0", -1, 0.8f, "TIMER_DAILY", 1, -1, 0, 1, 1, 1, 1, 0, 0, 1, -1, "5.3.0", 1_700_000_000, 2, "UBI_DRIVING", "5.3.0",
            DeviceContextData.OnPhoneFeatures(0, 0, 0, 1), null, null, null, "15", "Pixel", "ANDROID",
            DeviceContextData.AdditionalInfo(1, 0, "OneCmt", 10, 1, emptyMap(), "{}", 0), 0L,
        )
        runBlocking(Dispatchers.IO) {
            engine.database.deviceContextDao.uploadDeviceContext(deviceContext)
        }
        store(heartbeat(TrackingEvent.TIMER_DAILY, 1_700_000_000))
        // Enqueueing the heartbeat upload also queues DeviceContextUploadWorker, whose single work
        // is the only one run here.
        runBlocking { engine.uploads.heartbeatUploadScheduler.get().enqueue() }
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("DeviceContextUploadWorker").get().single().id

        assertEquals(WorkInfo.State.SUCCEEDED, UploadTestEngine.runEnqueued(context, id).state)

        val report = server.state().records("reports").single()["report"].asJsonObject
        assertEquals("TIMER_DAILY", report["device_context"].asJsonObject["points"].asJsonArray.single().asJsonObject["reason"].asString)
        // Only the device context is deleted. The heartbeat stays, since its own worker never ran.
        assertEquals(0, runBlocking { engine.database.loadData("DeviceContextData", 0, Long.MAX_VALUE) }.size)
        assertEquals(1, stored().size)
    }

    @Test
    fun aServerErrorKeepsTheHeartbeatsAndTheWorkerRetries() {
        store(heartbeat(TrackingEvent.TIMER_DAILY, 1_700_000_000))
        // One failed upload makes the worker retry. It stays ENQUEUED after one attempt and keeps
        // the heartbeat.
        server.state().setSetting("failing_uploads", 1)

        val info = runHeartbeatUploadWorker()

        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        assertEquals(1, info.runAttemptCount)
        assertEquals(1, stored().size)
    }

    @Test
    fun heartbeatsTheServerRefusesAreDropped() {
        store(heartbeat(TrackingEvent.TIMER_DAILY, 1_700_000_000))
        // With a 10-byte limit the server refuses the heartbeat. The worker still succeeds and
        // deletes it rather than retrying.
        server.state().setSetting("max_upload_bytes", 10)

        assertEquals(WorkInfo.State.SUCCEEDED, runHeartbeatUploadWorker().state)
        assertEquals(emptyList<HeartbeatData>(), stored())
    }
}
