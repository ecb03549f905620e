/*
 * Exercises the sensor database through its DAOs and its by-name entry points, loadData,
 * deleteData and getDaoForTable. Each test starts from a deleted file, so row ids begin at 1. The
 * tests cover reading every sample kind back by type name, inclusive id ranges, strict time
 * cut-offs, deletes by id and by time, and that unknown names read and delete nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.sensing.ItemProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SensorEngineDatabaseTest {
    private lateinit var db: SensorEngineDatabase

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Deleting the file before each create gives empty tables. The id assertions below depend
        // on the first row getting id 1.
        context.deleteDatabase("acmeSensorData.db")
        db = SensorEngineDatabase.SensorEngineDatabaseFactory.create2(context, ItemProvider { emptyList<Any>() })
    }

    @After
    fun close() = db.close()

    /**
     * runBlocking holds the test thread until the suspend block is done, running it on the IO
     * dispatcher.
     */
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    /**
     * The id is 0, and the rows come back with ids 1, 2, 3 and so on, so the database assigns the
     * ids.
     */
    private fun accel(time: Long) = AccelerometerData(time, 0.5f, -9.8f, 0.25f, "UBI_DRIVING", 0L)

    /**
     * It reads every id from 0 to Long.MAX_VALUE. The cast fits only the accelerometer rows, which
     * are the only type the tests pass here.
     */
    private suspend fun storedIds(type: String) = db.loadData(type, 0, Long.MAX_VALUE).map {
        (it as AccelerometerData).id
    }

    @Test
    fun everyKindOfSampleIsStoredAndReadBack() = io {
        // Keys are the type names loadData takes, not always class names (ActivityData holds an
        // ActivityRecognitionData). Each sample is built with 1 as its id, so reading the range
        // 1..1 must return exactly that sample.
        val samples = mapOf(
            "AccelerometerData" to AccelerometerData(1_000, 0.5f, -9.8f, 0.25f, "UBI_DRIVING", 1L),
            "GravityData" to GravityData(1_000, 0.1f, 9.7f, 0.2f, "UBI_DRIVING", 1L),
            "GyroscopeData" to GyroscopeData(1_000, 0.01f, 0.02f, -0.03f, "UBI_DRIVING", 1L),
            "UserAccelerationData" to UserAccelerationData(1_000, 1.5f, 0f, -0.5f, "UBI_DRIVING", 1L),
            "QuaternionData" to QuaternionData(1_000, 1f, 0f, 0.5f, 0.25f, "UBI_DRIVING", 1L),
            "MagnetometerData" to MagnetometerData(3, 1_000, 1f, 2f, 3f, 40f, -12f, 5f, 1, "UBI_DRIVING", 1L),
            "PressureData" to PressureData(1_000, 1013.25f, "UBI_DRIVING", 1L),
            "LocationData" to LocationData(
                120.5, 0.8f, 90f, 5f, 52.52, 13.405, 1, 13.9f, "gps", 1_000, 3600, 3f, 1, "speaker",
                "wifi", "7", "UBI_DRIVING", 1L
            ),
            "StateData" to StateData(
                0.8f, 25f, 52.52, 13.405, 150f, "Geofence Exit", "UBI_DRIVING", 1_000, id = 1L
            ),
            "SignificantMotionData" to SignificantMotionData(900, 1_000, 0.8f, "UBI_MOVING", 0L, 1L),
            "GeofenceData" to GeofenceData(
                "home", 150f, GeofenceLocation(52.52, 13.405, 25f, 0f, "gps"), null, 1_000, 0.8f,
                "exit", 180f, "UBI_GEOFENCING", "exit", 0L, 1L
            ),
            "InfractionData" to InfractionData(0L, 1_000, 3600, "speeding", 1, "UBI_DRIVING", 1L),
            "EventData" to EventData("trip", JsonObject().apply { addProperty("km", 12) }, 1_000, id = 1L),
            "ClientEventData" to ClientEventData("trip_started", 1_000, "trip_detection", 0L, 1L),
            "BluetoothData" to BluetoothData(1_000, "Car", "aa:bb:cc:00:00:01", 1, "audio", 1L),
            "ActivityData" to ActivityRecognitionData(
                "7", listOf(ActivityRecognitionData.Predictions(80, "IN_VEHICLE")), 1, "UBI_MOVING", 0.8f, 1L
            ),
            "DeviceContextData" to DeviceContextData(
                "1.0", 1, 0.8f, "daily", 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "5.2", 1_000, 3600, "OFF", "7",
                DeviceContextData.OnPhoneFeatures(1, 0, 0, 1), null, null, null, "15", "Pixel", "phone",
                DeviceContextData.AdditionalInfo(1, 0, "standalone", 10, 2, mapOf("fe" to "3"), "{}", 1),
                1L
            ),
            "HeartbeatData" to HeartbeatData(
                "1.0", 1, 0.8f, "daily", 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "5.2", 1_000, 3600, "OFF", "7",
                HeartbeatData.HeartbeatOnPhoneFeatures(1, 0, 0, 1), "push", null, null, "15", "Pixel", "phone",
                HeartbeatData.HeartbeatAdditionalInfo(1, 0, "standalone", 10, 2, mapOf("fe" to "3"), "{}", 1),
                1L
            ),
        )
        // Each DAO has its own insert method name, so every kind is cast back out of the map and
        // stored by its own call.
        db.accelerometerDao.insertAll(samples["AccelerometerData"] as AccelerometerData)
        db.gravityDao.insertAll(samples["GravityData"] as GravityData)
        db.gyroscopeDao.submitGyroscope(samples["GyroscopeData"] as GyroscopeData)
        db.userAccelerationDao.recordAll(samples["UserAccelerationData"] as UserAccelerationData)
        db.quaternionDao.onQuaternion(samples["QuaternionData"] as QuaternionData)
        db.magnetometerDao.onMagnetometer(samples["MagnetometerData"] as MagnetometerData)
        db.pressureDao.insertPressure(samples["PressureData"] as PressureData)
        db.locationDao.onLocations(samples["LocationData"] as LocationData)
        db.stateDao.insert(samples["StateData"] as StateData)
        db.significantMotionDao.insertSignificantMotion(samples["SignificantMotionData"] as SignificantMotionData)
        db.geofenceDao.onGeofence(samples["GeofenceData"] as GeofenceData)
        db.infractionDao.insert(samples["InfractionData"] as InfractionData)
        db.eventDao.insertEvents(samples["EventData"] as EventData)
        db.clientEventDao.submitClientEvents(samples["ClientEventData"] as ClientEventData)
        db.bluetoothDao.submitBluetooth(samples["BluetoothData"] as BluetoothData)
        db.activityDao.submitActivities(samples["ActivityData"] as ActivityRecognitionData)
        db.deviceContextDao.uploadDeviceContext(samples["DeviceContextData"] as DeviceContextData)
        db.heartbeatDao.saveHeartbeats(samples["HeartbeatData"] as HeartbeatData)

        // The type is the assertion message. Comparing one-element lists checks every field
        // round-trips, including nested objects, lists, maps, nulls and the JsonObject.
        samples.forEach { (type, sample) ->
            assertEquals(type, listOf(sample), db.loadData(type, 1, 1))
        }
    }

    @Test
    fun idRangesIncludeBothEndsAndComeBackInIdOrder() = io {
        // Five rows at times 100 to 500 get ids 1 to 5.
        db.accelerometerDao.insertAll(*(1L..5L).map { accel(it * 100) }.toTypedArray())
        // Both bounds are included: 2..4 returns three rows, in ascending id order.
        assertEquals(listOf(2L, 3L, 4L), db.loadData("AccelerometerData", 2, 4).map { (it as AccelerometerData).id })
        // With the lower bound above the upper one, nothing is returned; the range is not swapped.
        assertTrue(db.loadData("AccelerometerData", 4, 2).isEmpty())
        assertEquals(5L, db.accelerometerDao.getMaxId())
        assertEquals(1L, db.accelerometerDao.getMinId())
    }

    @Test
    fun theLastIdBeforeATimeLeavesOutRowsAtThatTime() = io {
        // On an empty table, both the max id and the max id before a time are null, not 0.
        assertNull(db.stateDao.getMaxId())
        assertNull(db.stateDao.getMaxIdBefore(1_000))
        db.stateDao.insert(StateData(0.5f, triggerReason = "start", state = "UBI_DRIVING", timestamp = 500))
        db.stateDao.insert(StateData(0.5f, triggerReason = "stop", state = "OFF", timestamp = 1_000))
        // The rows are id 1 at time 500 and id 2 at time 1000. The cut-off is strict: before 1000
        // gives 1, before 1001 gives 2, and before 500 gives null.
        assertEquals(1L, db.stateDao.getMaxIdBefore(1_000))
        assertEquals(2L, db.stateDao.getMaxIdBefore(1_001))
        assertNull(db.stateDao.getMaxIdBefore(500))
    }

    @Test
    fun deletingUploadedIdsRemovesThemAndIdsAreNotReused() = io {
        db.accelerometerDao.insertAll(*(1L..5L).map { accel(it * 100) }.toTypedArray())
        // deleteData takes an inclusive id range: removing 2..3 leaves 1, 4 and 5.
        db.deleteData("AccelerometerData", 2, 3)
        assertEquals(listOf(1L, 4L, 5L), storedIds("AccelerometerData"))
        db.deleteData("AccelerometerData", 4, 5)
        // Ids 4 and 5 are gone, yet the new row gets 6. Ids already used are not handed out again,
        // even after the highest rows are deleted.
        db.accelerometerDao.insertAll(accel(600))
        assertEquals(listOf(1L, 6L), storedIds("AccelerometerData"))
    }

    @Test
    fun timeRangeDeletesKeepRowsOutsideTheRange() = io {
        db.accelerometerDao.insertAll(*(1L..5L).map { accel(it * 100) }.toTypedArray())
        // This deletes by time, both ends included: the rows at 200 and 300 (ids 2 and 3) go.
        db.accelerometerDao.deleteInRange(200, 300)
        assertEquals(listOf(1L, 4L, 5L), storedIds("AccelerometerData"))
        // The assertion below shows this call also removes rows: the row at 500 (id 5) goes. 450
        // falls between rows, so nothing else is removed.
        db.accelerometerDao.queryRange(450, 500)
        assertEquals(listOf(1L, 4L), storedIds("AccelerometerData"))
    }

    @Test
    fun unknownTypesReadNothingAndDeleteNothing() = io {
        db.accelerometerDao.insertAll(accel(100))
        // Type names are matched exactly: a lowercase first letter finds no DAO.
        assertNull(db.getDaoForTable("accelerometerData"))
        // An unknown type reads an empty list and does not throw.
        assertTrue(db.loadData("accelerometerData", 0, 10).isEmpty())
        // Deleting under an unknown name does nothing, so the one stored row stays.
        db.deleteData("Nope", 0, 10)
        assertEquals(listOf(1L), storedIds("AccelerometerData"))
    }
}
