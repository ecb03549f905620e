/*
 * Checks that records queued on the data store reach the database tables of their kind through the
 * store's chunk loop, against a freshly created Robolectric database. Each test wraps its body in
 * storing, which runs the loop on an IO coroutine with the test's chunk config and cancels it
 * afterwards. stored then polls the database until the expected number of rows of one type
 * appears, or five seconds pass. Writes happen asynchronously in the loop, so every assertion
 * reads through stored rather than right after enqueue.
 */
package app.sensing

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreImplTest {
    private lateinit var db: SensorEngineDatabase
    private lateinit var store: DataStoreImpl

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Deleting the database file first means rows from an earlier test are never counted by
        // stored.
        context.deleteDatabase("acmeSensorData.db")
        // The database is built with an ItemProvider that supplies no items. The store reaches it
        // only through the lambda passed below.
        db = SensorEngineDatabase.SensorEngineDatabaseFactory.create2(context, ItemProvider { emptyList<Any>() })
        // SdkDispatchers is built over a handler on the main looper.
        val handler = object : HandlerProvider {
            override fun getHandler() = Handler(Looper.getMainLooper())
        }
        store = DataStoreImpl({ db }, SdkDispatchers(handler))
    }

    @After
    fun close() = db.close()

    /**
     * Only the timestamp varies between records, so the tests use it to tell records apart and to
     * check their order.
     */
    private fun accel(time: Long) = AccelerometerData(time, 0.5f, -9.8f, 0.25f, "UBI_DRIVING", 0L)

    /** Runs [block] while the store's chunk loop runs as [config] says. */
    private fun storing(config: DataStoreConfig, block: suspend () -> Unit) = runBlocking {
        // The loop runs on an IO thread, not on runBlocking's own thread, so block can suspend in
        // stored while the loop writes.
        val loop = launch(Dispatchers.IO) { store.runChunkLoop(config) }
        try {
            block()
        } finally {
            // cancelAndJoin waits until the loop has stopped, even when block throws, so close
            // never shuts the database under a running write.
            loop.cancelAndJoin()
        }
    }

    /**
     * Polls every 20 ms until at least count rows of the type exist, then reads them once more
     * across timestamps 0 to Long.MAX_VALUE. withTimeout throws after five seconds, so a missing
     * write fails the test instead of hanging it.
     */
    private suspend fun stored(type: String, count: Int): List<Any?> {
        withTimeout(5_000) {
            while (db.loadData(type, 0, Long.MAX_VALUE).size < count) delay(20)
        }
        return db.loadData(type, 0, Long.MAX_VALUE)
    }

    @Test
    fun queuedRecordsReachTheTablesOfTheirKind() = storing(DataStoreConfig(100, 50)) {
        store.enqueue(accel(1_000))
        store.enqueue(StateData(0.8f, triggerReason = "Driving", state = "UBI_DRIVING", timestamp = 1_000))
        store.enqueue(InfractionData(0L, 1_000, 3600, "speeding", 1, "UBI_DRIVING", 0L))
        assertEquals(listOf(1_000L), stored("AccelerometerData", 1).map { (it as AccelerometerData).timestamp })
        assertEquals(listOf("Driving"), stored("StateData", 1).map { (it as StateData).triggerReason })
        assertEquals(listOf("speeding"), stored("InfractionData", 1).map { (it as InfractionData).type })
    }

    @Test
    fun aFullChunkIsWrittenWithoutWaitingForItsTime() = storing(DataStoreConfig(3, 600_000)) {
        (1L..3L).forEach { store.enqueue(accel(it * 100)) }
        assertEquals(listOf(100L, 200L, 300L), stored("AccelerometerData", 3).map { (it as AccelerometerData).timestamp })
    }

    @Test
    fun aChunkHoldingAnUnknownKindIsDroppedWholeAndTheNextIsWritten() = storing(DataStoreConfig(2, 600_000)) {
        store.enqueue(accel(100))
        // A BaseData that is Persisted but of no known kind. With chunks of two, it shares the
        // first chunk with accel(100), so both are expected to be lost and only 200 and 300
        // stored.
        store.enqueue(object : BaseData(), Persisted {})
        store.enqueue(accel(200))
        store.enqueue(accel(300))
        assertEquals(listOf(200L, 300L), stored("AccelerometerData", 2).map { (it as AccelerometerData).timestamp })
    }
}
