package com.talvario.sdk

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.BroadcastReceiver
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.internal.types.PhoneImpactData
import com.talvario.sdk.internal.types.TagImpactData
import com.talvario.sdk.internal.types.TagTripAndImpactData
import com.talvario.sdk.tuple.StartStopTuple
import com.talvario.sdk.types.FleetSchedule
import com.talvario.sdk.util.Sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Impact alerts, live tracking posts and the fleet schedule, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsAndTrackingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend get() = SdkFixture.server.state()

    @Before
    fun setUp() {
        SdkFixture.restart(context)
        for ((name, field) in listOf("com.talvario.sdk.DriveDb" to "instance", "com.talvario.sdk.DriveManager" to "instance",
            "com.talvario.sdk.TickUploader" to "instance", "com.talvario.sdk.LiveTracker" to "instance",
            "com.talvario.sdk.FleetScheduleManager" to "instance", "com.talvario.sdk.ImpactManager" to "instance")) {
            Class.forName(name).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        CmtService.setInDrive(false)
        connectWifi(context)
        signIn(context, "dana@example.com")
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(10)
        }
    }

    private fun impactManager(observable: ImpactManagerObservable) =
        ImpactManager(DefaultCoreEnv(context), observable, com.talvario.sdk.cms.CmsProvider(context))

    private fun enableImpactAlerts() {
        Sp.get().edit().putBoolean("enable_impact_alert", true).putBoolean("phone_impact_server_notification_enabled", true).commit()
    }

    @Test
    fun impactsFromTheEngineAndTheTagPostImpactAlerts() {
        enableImpactAlerts()
        val before = backend.records("impact_alerts").size
        val observable = ImpactManagerObservable()
        val manager = impactManager(observable)
        try {
            manager.onPhoneImpactEvent("crash")
            until { backend.records("impact_alerts").size == before + 1 }
            val phone = backend.records("impact_alerts").last().getAsJsonObject("body")
            assertEquals("phone", phone.get("source").asString)
            assertEquals("crash", phone.get("event_type").asString)

            observable.onReceiveTagImpact(TagTripAndImpactData(TagTrip("aa:bb:cc:00:00:01", 7, 2), TagImpactData(3, 0, 2500, 0)))
            until { backend.records("impact_alerts").size == before + 2 }
            val tag = backend.records("impact_alerts").last().getAsJsonObject("body")
            assertEquals("tag", tag.get("source").asString)
            assertEquals("aa:bb:cc:00:00:01", tag.get("tag_mac_address").asString)
            assertEquals(7, tag.get("tag_trip_number").asInt)
            assertEquals(3, tag.get("impact_count").asInt)
        } finally {
            manager.release()
        }
    }

    @Test
    fun noAlertWhileImpactAlertsAreOff() {
        val manager = impactManager(ImpactManagerObservable())
        try {
            assertFalse(manager.handlePhoneImpact(PhoneImpactData("crash", Clock.now(), null)))
            assertFalse(manager.handleTagImpact(TagTripAndImpactData(TagTrip("aa:bb:cc:00:00:01", 1, 1), TagImpactData(1, 0, 0, 0))))
        } finally {
            manager.release()
        }
    }

    @Test
    fun phoneImpactIsLeftToTheRecordingTag() {
        enableImpactAlerts()
        val observable = ImpactManagerObservable()
        val manager = impactManager(observable)
        try {
            manager.handler.post { observable.setTagRecordingState(true) }
            until { !manager.handler.hasMessages(0) && observable.isRecording }
            Thread.sleep(100)
            assertFalse(manager.handlePhoneImpact(PhoneImpactData("crash", Clock.now(), null)))
            Sp.get().edit().putString("phone_impact_behavior_in_tag_mode", "report_all_impacts").commit()
            assertTrue(manager.handlePhoneImpact(PhoneImpactData("crash", Clock.now(), null)))
        } finally {
            manager.release()
        }
    }

    private fun driveRow(driveId: String, tag: String?) {
        val values = ContentValues()
        values.put("drive_id", driveId)
        values.put("is_hidden", 0)
        values.put("last_update_ts", Clock.now())
        values.put("start_ts", Clock.now())
        values.put("end_ts", Clock.now())
        values.put("end_lat", 47.6)
        values.put("end_lon", -122.3)
        values.put("tz", "UTC")
        values.put("tag_mac_address", tag)
        values.put("tag_connection_count", 4)
        DriveDb.get(context).db.insert(DriveDb.PENDING_DRIVES_TABLE, null, values)
    }

    private fun grantLocation() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    @Test
    fun pushRequestPostsTheDriversLocation() {
        grantLocation()
        driveRow("drive-live", null)
        val before = backend.records("locations").size
        val tracker = LiveTracker.get(DefaultCoreEnv(context))
        tracker.onPushMessage(30, 30, "driver")
        until { tracker.lastWorkRequest != null }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(tracker.lastWorkRequest.id)
        until { WorkManager.getInstance(context).getWorkInfoById(tracker.lastWorkRequest.id).get().state == WorkInfo.State.SUCCEEDED }
        val post = backend.records("locations").drop(before).single().getAsJsonObject("body")
        assertEquals("drive-live", post.get("drive_id").asString)
        assertEquals(47.6, post.getAsJsonObject("location").get("lat").asDouble, 0.001)
        assertFalse(post.has("tag_mac_address"))
    }

    @Test
    fun tagLocationGoesToTheTagEndpointWithItsConnectionCount() {
        driveRow("drive-tag", "aa:bb:cc:00:00:01")
        val request = LiveTracker.get(DefaultCoreEnv(context)).getLocationRequest("aa:bb:cc:00:00:01")
        assertEquals("aa:bb:cc:00:00:01", request.tagMacAddress)
        assertEquals(4, request.tagConnectionCount)
        assertTrue(AppServerLiveTrackingTask(DefaultCoreEnv(context), request).isTagTracking)
        val before = backend.records("locations").size
        assertFalse(LiveTracker.get(DefaultCoreEnv(context)).postLiveTracking("AA:BB:CC:00:00:01".lowercase()))
        assertEquals(before + 1, backend.records("locations").size)
    }

    @Test
    fun nothingToPostWithoutADriveOrALocation() {
        assertNull(LiveTracker.get(DefaultCoreEnv(context)).getLocationRequest("driver"))
        assertEquals("driver", LiveTracker.normalizeMac(null))
        assertEquals("aa:bb", LiveTracker.normalizeMac("AA:BB"))
    }

    @Test
    fun pushRequestNeedsLocationPermission() {
        driveRow("drive-live", null)
        val tracker = LiveTracker.get(DefaultCoreEnv(context))
        tracker.onPushMessage(30, 30, "driver")
        Thread.sleep(200)
        assertNull(tracker.lastWorkRequest)
    }

    private fun recordingDrive(): String {
        val broadcasts = LocalBroadcastManager.getInstance(context)
        DriveManager.get(context)
        broadcasts.sendBroadcast(Intent(DriveManager.ACTION_START_STOP_CHANGE)
            .putExtra(DriveManager.EXTRA_START_STOP_CHANGE, StartStopTuple.getExternalTripStart("fleet-drive")))
        until { CmtService.isInDrive() }
        return "fleet-drive"
    }

    @Test
    fun fleetScheduleFromTheServerStopsRecordingInStandby() {
        Sp.get().edit().putBoolean("fleet_user", true).commit()
        val now = System.currentTimeMillis()
        backend.setStandbyTime("dana@example.com", now - 60_000, now + 3_600_000)
        context.sendBroadcast(Intent(context, StandbyModeReceiver::class.java)
            .setAction("com.talvario.action.ACTION_USER_AUTH_CHANGE").putExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", 1001L))
        shadowOf(Looper.getMainLooper()).idle()
        recordingDrive()

        FleetScheduleManager.get(context).enqueueScheduleWork()
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("FleetScheduleManager").get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        WorkManagerTestInitHelper.getTestDriver(context)!!.setPeriodDelayMet(work.id)

        until { !CmtService.isInDrive() }
        assertTrue(FleetScheduleManager.get(context).isOffDuty)
        assertNotNull(DriveDb.get(context).pendingDriveSummaries.single { it.driveId == "fleet-drive" }.end)
        DriveManager.get(context).release()
    }

    @Test
    fun noStartWhileInStandbyAndOnDutyWithoutSchedule() {
        Sp.get().edit().putBoolean("fleet_user", true).commit()
        val manager = FleetScheduleManager.get(context)
        assertFalse(manager.isOffDuty)
        assertNull(manager.schedule)
        val now = System.currentTimeMillis()
        Sp.get().edit().putString("RECORDING_SCHEDULE_JSON", "{\"standby_time\":[{\"start\":\"" +
            java.time.Instant.ofEpochMilli(now - 60_000) + "\",\"end\":\"" + java.time.Instant.ofEpochMilli(now + 60_000) + "\"}]}").commit()
        manager.refreshSchedule()
        assertTrue(manager.isOffDuty)
        // The period's end wakes a sleeping device.
        val periodEnd = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "com.talvario.fleet.action.ACTION_RECORDING_SCHEDULE_PERIOD_ENDED" }
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, periodEnd.type)
        val drives = DriveManager.get(context)
        // Counted before: a thread an earlier test left running can still reach the drive database.
        val summaries = DriveDb.get(context).pendingDriveSummaries.size
        drives.startDrive(StartStopTuple.getExternalTripStart("standby-drive"), null)
        assertFalse(CmtService.isInDrive())
        assertEquals(summaries, DriveDb.get(context).pendingDriveSummaries.size)
        drives.release()
    }

    @Test
    fun scheduleBroadcastsTellStandbyAndItsEnd() {
        val intent = FleetSchedule.toIntent(FleetSchedule(true, java.util.Date(5000)))
        assertTrue(intent.getBooleanExtra(FleetSchedule.EXTRA_IN_STANDBY, false))
        assertEquals(5000L, intent.getLongExtra(FleetSchedule.EXTRA_PERIOD_END_MILLIS, 0))
        assertEquals(-1L, FleetSchedule.toIntent(null).getLongExtra(FleetSchedule.EXTRA_PERIOD_END_MILLIS, 0))
    }
}
