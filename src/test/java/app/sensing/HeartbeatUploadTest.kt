package app.sensing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class HeartbeatUploadTest {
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

    private fun heartbeat(reason: String, time: Long) = HeartbeatData(
        "1.0", 1, 0.8f, reason, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "5.2", time, 3600, "OFF", "7",
        HeartbeatData.HeartbeatOnPhoneFeatures(1, 0, 0, 1), "push", null, null, "15", "Pixel", "phone",
        HeartbeatData.HeartbeatAdditionalInfo(1, 0, "standalone", 10, 2, mapOf("fe" to "3"), "{}", 1),
        0L,
    )

    private fun store() = runBlocking(Dispatchers.IO) {
        engine.database.heartbeatDao.saveHeartbeats(heartbeat("daily", 1_000), heartbeat("powered", 2_000))
        engine.database.deviceContextDao.uploadDeviceContext(
            DeviceContextData(
                "1.0", 1, 0.8f, "daily", 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "5.2", 1_000, 3600, "OFF", "7",
                DeviceContextData.OnPhoneFeatures(1, 0, 0, 1), null, null, null, "15", "Pixel", "phone",
                DeviceContextData.AdditionalInfo(1, 0, "standalone", 10, 2, mapOf("fe" to "3"), "{}", 1),
                0L,
            ),
        )
    }

    private fun runHeartbeatUploads(): List<WorkInfo> {
        runBlocking { engine.uploads.heartbeatUploadScheduler.get().enqueue() }
        val workManager = WorkManager.getInstance(context)
        return listOf("HeartbeatUploadWorker", "DeviceContextUploadWorker").map { name ->
            UploadTestEngine.runEnqueued(context, workManager.getWorkInfosForUniqueWork(name).get().single().id)
        }
    }

    @Test
    fun theHeartbeatWorkersSendTheStoredHeartbeatsAndTheDeviceContext() {
        store()

        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), runHeartbeatUploads().map { it.state })

        val heartbeats = server.state().records("heartbeat")
        assertEquals(listOf("daily", "powered"), heartbeats.map { it["reason"].asString })
        assertEquals(listOf("dev-1", "dev-1"), heartbeats.map { it["device_id"].asString })
        assertEquals(listOf(1_000L, 2_000L), heartbeats.map { it["time_unix_epoch"].asLong })
        val reports = server.state().uploads().filter { it.kind == "reports" }
        assertEquals(listOf("dev-1"), reports.map { it.deviceId })
        runBlocking(Dispatchers.IO) {
            assertTrue(engine.database.heartbeatDao.loadHeartbeats().isEmpty())
            assertTrue(engine.database.loadData("DeviceContextData", 0, Long.MAX_VALUE).isEmpty())
        }
    }

    @Test
    fun withoutNetworkTheHeartbeatsStayAndTheWorkerRetries() {
        store()
        server.stop()

        val (heartbeatWork, _) = runHeartbeatUploads()

        assertEquals(WorkInfo.State.ENQUEUED, heartbeatWork.state)
        runBlocking(Dispatchers.IO) { assertEquals(2, engine.database.heartbeatDao.loadHeartbeats().size) }
    }
}
