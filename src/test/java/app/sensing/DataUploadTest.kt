package app.sensing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class DataUploadTest {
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

    private fun record() = runBlocking(Dispatchers.IO) {
        // Stored the way the recording side stores samples: in the engine's fixed-point encoding.
        engine.database.accelerometerDao.insertAll(
            AccelerometerData(1_000, 0.5f, -9.8f, 0.25f, "UBI_DRIVING", 0L).apply { encode(TimeScaleConverter()) },
            AccelerometerData(1_500, 0.75f, -9.5f, 0.5f, "UBI_DRIVING", 0L).apply { encode(TimeScaleConverter()) },
        )
        engine.database.locationDao.onLocations(
            LocationData(120.5, 0.8f, 90f, 5f, 52.52, 13.405, 1, 13.9f, "gps", 1_000, 3600, 3f, 1, "speaker", "wifi", "7", "UBI_DRIVING", 0L),
        )
    }

    private fun runUploadWorker(): WorkInfo {
        runBlocking(Dispatchers.IO) { engine.uploads.uploadManager.get().start() }
        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UploadWorker").get().single().id
        return UploadTestEngine.runEnqueued(context, id)
    }

    /** The chunks the backend received for the device, decoded from their MessagePack. */
    private fun receivedChunks(): List<JsonObject> = server.state().uploads().filter { it.kind == "reports" }.map {
        assertEquals("dev-1", it.deviceId)
        JsonParser.parseString(MessagePack.newDefaultUnpacker(it.data).unpackValue().toJson()).asJsonObject
    }

    @Test
    fun theUploadWorkerSendsEachRecordedTableToTheDevicesReportsAndDeletesIt() {
        record()

        assertEquals(WorkInfo.State.SUCCEEDED, runUploadWorker().state)

        val chunks = receivedChunks()
        val accelerometer = chunks.single { it.has("accelerometer") }
        assertEquals("dev-1", accelerometer["device_id"].asString)
        assertEquals("42", accelerometer["driver_id"].asString)
        // Decoded from the fixed-point values: seconds in 1/2048, acceleration in 1/1024.
        assertEquals(
            listOf(listOf(1.0, 0.5, -9.8, 0.25), listOf(1.5, 0.75, -9.5, 0.5)),
            accelerometer["accelerometer"].asJsonObject["points"].asJsonArray.map {
                val p = it.asJsonObject
                listOf(p["time_unix_epoch"].asLong / 2048.0, p["accel_x"].asLong / 1024.0, p["accel_y"].asLong / 1024.0, p["accel_z"].asLong / 1024.0)
                    .map { value -> value.roundTo2() }
            },
        )
        val gps = chunks.single { it.has("gps") }["gps"].asJsonObject["points"].asJsonArray.single().asJsonObject
        assertEquals(52.52, gps["latitude"].asDouble, 1e-9)
        assertEquals(13.405, gps["longitude"].asDouble, 1e-9)
        // Between the sensor tables and the location tables the uploader records that it uploaded.
        assertEquals("uploaded", chunks.single { it.has("client_event") }["client_event"].asJsonObject["points"].asJsonArray.single().asJsonObject["event_value"].asString)

        runBlocking(Dispatchers.IO) {
            assertTrue(engine.database.loadData("AccelerometerData", 0, Long.MAX_VALUE).isEmpty())
            assertTrue(engine.database.loadData("LocationData", 0, Long.MAX_VALUE).isEmpty())
        }
    }

    @Test
    fun withoutNetworkTheRecordedRowsStay() {
        record()
        server.stop()

        runUploadWorker()

        runBlocking(Dispatchers.IO) { assertEquals(2, engine.database.loadData("AccelerometerData", 0, Long.MAX_VALUE).size) }
    }

    @Test
    fun rowsTheServerRefusesForGoodAreDropped() {
        record()
        server.state().setSetting("max_upload_bytes", 1)

        runUploadWorker()

        assertTrue(receivedChunks().isEmpty())
        runBlocking(Dispatchers.IO) { assertTrue(engine.database.loadData("AccelerometerData", 0, Long.MAX_VALUE).isEmpty()) }
    }

    private fun Double.roundTo2() = Math.round(this * 100) / 100.0
}
