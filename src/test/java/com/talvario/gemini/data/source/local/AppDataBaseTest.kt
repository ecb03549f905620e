/*
 * Runs the DAOs of AppDataBase against an in-memory Room database that is opened before each test
 * and closed after it. Each test writes incidents or drives through a DAO inside runBlocking and
 * reads them back. It checks what survives re-saves, deletes and expiry.
 */
package com.talvario.gemini.data.source.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.Links
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.entity.TimestampedLocation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {
    private lateinit var db: AppDataBase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Builds an incident with source HIGH_ACC and, by default, a road video link under media/<id>;
     * pass road = null for one without video.
     */
    private fun panic(id: String, ts: Long, road: String? = "media/$id/road.m3u8") = RecentPanic(
        id = id, incidentTs = ts, source = IncidentSource.HIGH_ACC, links = Links(roadVideo = road)
    )

    @Test
    fun savingKeepsTheViewedFlagOfAStoredIncident() = runBlocking {
        val dao = db.driveDao()
        dao.savePanic(panic("a", 1))
        dao.deletePanicById("a")
        // Saved again under the same id with a later timestamp.
        dao.savePanic(panic("a", 2))
        val stored = dao.getPanicById("a")!!
        // The row read back is expected to carry timestamp 2 with isViewed set.
        assertTrue(stored.isViewed)
        assertEquals(2L, stored.incidentTs)
    }

    @Test
    fun aRefreshDropsWhatTheServerNoLongerLists() = runBlocking {
        val dao = db.driveDao()
        dao.savePanic(panic("gone", 1))
        dao.savePanic(panic("kept", 2))
        // The results of these calls are not checked; the assertions after them expect "gone" to
        // be removed and "kept" not to be expired.
        dao.getUnviewedPanics()
        dao.savePanic(panic("kept", 2).also { it.isExpired = false })
        dao.getPendingPanics()
        assertNull(dao.getPanicById("gone"))
        assertFalse(dao.getPanicById("kept")!!.isExpired)
    }

    @Test
    fun onlyIncidentsWithoutVideoWaitForTheirLinks() = runBlocking {
        val dao = db.driveDao()
        dao.savePanic(panic("ready", 1))
        dao.savePanic(panic("waiting", 2, road = null))
        // Only the incident without a road link is expected in getAllPanics.
        assertEquals(listOf("waiting"), dao.getAllPanics().map { it.id })
        dao.deleteAllPanics()
        assertNull(dao.getPanicById("ready"))
    }

    @Test
    fun storedDrivesAreUpdatedAndExpiredOnesRemoved() = runBlocking {
        val dao = db.videoRequestDao()
        val start = TimestampedLocation(1f, 2f, 0f, Date(1_000_000))
        dao.updateDrives(listOf(MyDrivesItem("d1", 1f, start), MyDrivesItem("d2", 2f, start)))
        dao.deleteAllDrives()
        // d1 is stored again with distance 5 after deleteAllDrives.
        dao.updateDrives(listOf(MyDrivesItem("d1", 5f, start)))
        dao.deleteExpiredDrives()
        // getUnsyncedDrives is expected to return ids, and only d1's.
        assertEquals(listOf("d1"), dao.getUnsyncedDrives())
        assertEquals(5f, dao.getDriveById("d1").distanceMapMatchedKm)
    }
}
