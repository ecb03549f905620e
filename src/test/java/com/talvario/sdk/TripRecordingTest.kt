/*
 * Each test starts from a restarted SDK with a signed-in user, the external-only drive detector
 * and an empty list of captured tuples. It also clears, by reflection, the static instance fields
 * of the trip classes. Trips are driven through ExternalTripManager, whose outcome arrives on a
 * Result callback. await and until keep the Robolectric main looper idling while they poll, so
 * work posted to the main thread can run during the wait. Only tests that call startService have a
 * CmtService; tearDown releases the DriveManager, destroys that service if one was built and
 * resets the in-drive flag.
 */
package com.talvario.sdk

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.tuple.StartStopTuple
import com.talvario.sdk.types.DriveDetectorType
import com.talvario.sdk.types.DriveStartStopMethod
import com.talvario.sdk.types.ExternalTripCallback
import com.talvario.sdk.types.InvalidDriveIdException
import com.talvario.sdk.types.RecordingLevel
import com.talvario.sdk.types.TripState
import com.talvario.sdk.util.Sp
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Trips started and stopped by the host app are recorded (the engine set driving and back, the
 * start and stop tuples written) and listed in the drive database; interrupted drives are ended.
 */
@RunWith(RobolectricTestRunner::class)
class TripRecordingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        SdkFixture.restart(context)
        resetTripParts()
        signIn(context, "dana@example.com")
        // Only externalTripNeedsTheExternalDriveDetector changes this detector type, switching to
        // PHONE_ONLY to get the refusal.
        AppConfiguration.getConfiguration(context).setActiveDriveDetector(DriveDetectorType.EXTERNAL_ONLY)
        // Captured tuples live in a list shared on TestSdkComponent, so they are cleared here;
        // startStop() then sees only this test's tuples.
        TestSdkComponent.TUPLES.tuples.clear()
    }

    /**
     * Stays null unless startService runs; tearDown destroys the service only when one was built.
     */
    private var service: org.robolectric.android.controller.ServiceController<CmtService>? = null

    private fun startService() {
        service = Robolectric.buildService(CmtService::class.java).create()
    }

    @After
    fun tearDown() {
        DriveManager.get(context).release()
        service?.destroy()
        CmtService.setInDrive(false)
    }

    private fun resetTripParts() {
        // Each pair is a class name and the static field cleared in it. set(null, null) works only
        // because the fields are static. Class.forName or getDeclaredField throws, and setUp
        // fails, if a class or field is renamed.
        for ((name, field) in listOf("com.talvario.sdk.DriveDb" to "instance", "com.talvario.sdk.DriveManager" to "instance",
            "com.talvario.sdk.TickUploader" to "instance", "com.talvario.sdk.LiveTracker" to "instance",
            "com.talvario.sdk.ExternalTripManager" to "instance", "com.talvario.sdk.InterruptedTripManager" to "instance",
            "com.talvario.sdk.FleetScheduleManager" to "instance")) {
            Class.forName(name).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // The in-drive flag is cleared here as well as in tearDown, so it is false before setUp
        // signs the user in.
        CmtService.setInDrive(false)
    }

    /**
     * A one-shot callback whose latch opens on success or on error. error stays null on success,
     * so tests check it after await to tell the two apart.
     */
    private class Result : ExternalTripCallback() {
        val done = CountDownLatch(1)
        var error: String? = null
        override fun onSuccess() { done.countDown() }
        override fun onError(message: String) { error = message; done.countDown() }
    }

    /**
     * Waits at most 20 s for the callback. Each 10 ms latch wait is followed by an idle of the
     * main looper so callbacks posted there run. Once the deadline passes, check throws
     * IllegalStateException with "no answer".
     */
    private fun await(result: Result) {
        val end = System.currentTimeMillis() + 20_000
        while (!result.done.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no answer" }
        }
    }

    /**
     * Like await but for any condition, with a 10 s limit. The 10 ms sleep leaves time for work on
     * other threads between checks.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(10)
        }
    }

    private fun startStop(): List<StartStopTuple> = TestSdkComponent.TUPLES.tuples.filterIsInstance<StartStopTuple>()

    @Test
    fun externalTripIsRecordedAndListed() {
        startService()
        val trips = ExternalTripManager.get(context)

        val start = Result()
        // A null drive id leaves the id to the SDK. The test reads it from the recording summary
        // and expects both start/stop tuples to carry it.
        trips.startTrip(null, start)
        await(start)
        assertNull(start.error)
        assertTrue(CmtService.isInDrive())
        assertEquals(DriveManager.RATE_DRIVING, TestSdkComponent.FILTER_ENGINE.rate)
        val recording = DriveDb.get(context).recordingDriveSummary!!

        val stop = Result()
        trips.stopTrip(stop)
        await(stop)
        assertFalse(CmtService.isInDrive())
        assertEquals(DriveManager.RATE_IDLE, TestSdkComponent.FILTER_ENGINE.rate)
        // Start writes a HIGH-level tuple and stop a LOW-level one, in that order.
        assertEquals(listOf(RecordingLevel.HIGH, RecordingLevel.LOW), startStop().map { it.level })
        assertEquals(listOf(recording.driveId, recording.driveId), startStop().map { it.driveId })

        // The closed tick file waits for upload under the drive's id.
        until { DriveDb.get(context).pendingDriveSummaries.single().tripState == TripState.WAITING_FOR_UPLOAD }
        assertNull(DriveDb.get(context).recordingDriveSummary)
    }

    @Test
    fun externalTripNeedsTheExternalDriveDetector() {
        // Overrides setUp's EXTERNAL_ONLY. The refusal is expected through onError rather than as
        // a thrown exception, and no pending drive may be created.
        AppConfiguration.getConfiguration(context).setActiveDriveDetector(DriveDetectorType.PHONE_ONLY)
        val start = Result()
        ExternalTripManager.get(context).startTrip(null, start)
        await(start)
        assertEquals("ExternalTripManager requires EXTERNAL type drive detector", start.error)
        assertTrue(DriveDb.get(context).pendingDriveSummaries.isEmpty())
    }

    @Test
    fun customDriveIdsMustBeEnabledAndValid() {
        val trips = ExternalTripManager.get(context)
        // Both invalid calls throw InvalidDriveIdException at once, before any callback, so their
        // Result objects are never awaited.
        try {
            trips.startTrip("trip-1", Result())
            fail("custom drive ids are off")
        } catch (e: InvalidDriveIdException) {
            assertEquals("Custom drive ID not enabled", e.message)
        }
        // commit writes synchronously, so the flag is set before the next startTrip reads it.
        Sp.get().edit().putBoolean("custom_drive_id_enabled", true).commit()
        try {
            // With custom ids enabled, the id itself is checked: one containing a space is
            // refused, and the message quotes the id.
            trips.startTrip("no spaces", Result())
            fail("invalid id")
        } catch (e: InvalidDriveIdException) {
            assertEquals("Passed invalid driveId no spaces", e.message)
        }
        // The service is started only for the valid id, which is then kept unchanged as the
        // recording drive's id.
        startService()
        val start = Result()
        trips.startTrip("trip-1", start)
        await(start)
        assertEquals("trip-1", DriveDb.get(context).recordingDriveSummary!!.driveId)
    }

    @Test
    fun stopWithoutATripSucceedsWithoutRecording() {
        val stop = Result()
        ExternalTripManager.get(context).stopTrip(stop)
        await(stop)
        assertNull(stop.error)
        assertTrue(startStop().isEmpty())
    }

    @Test
    fun secondStartDuringADriveIsIgnoredByTheRecorder() {
        // DriveManager.get runs before either broadcast is sent, so the manager exists when they
        // are delivered.
        val manager = DriveManager.get(context)
        val broadcasts = LocalBroadcastManager.getInstance(context)
        // Sends start/stop changes straight to DriveManager.ACTION_START_STOP_CHANGE as local
        // broadcasts, bypassing ExternalTripManager.
        fun send(tuple: StartStopTuple) = broadcasts.sendBroadcast(Intent(DriveManager.ACTION_START_STOP_CHANGE)
            .putExtra(DriveManager.EXTRA_START_STOP_CHANGE, tuple))
        send(StartStopTuple.getExternalTripStart("a"))
        send(StartStopTuple.getExternalTripStart("b"))
        until { startStop().isNotEmpty() }
        // After the first tuple appears, the 200 ms sleep and a further idle give the second
        // broadcast time to be handled. A drive "b" would then show up in the pending list checked
        // below.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a"), DriveDb.get(context).pendingDriveSummaries.map { it.driveId })
        assertNotNull(manager)
    }

    /**
     * Writes an open drive row straight into the pending-drives table, bypassing the recorder. The
     * row is not hidden, uses UTC and starts 60 000 ms before lastUpdate; for example, lastUpdate
     * 1 000 000 gives start_ts 940 000.
     */
    private fun openDrive(driveId: String, lastUpdate: Long) {
        val values = ContentValues()
        values.put("drive_id", driveId)
        values.put("is_hidden", 0)
        values.put("last_update_ts", lastUpdate)
        values.put("start_ts", lastUpdate - 60_000)
        values.put("tz", "UTC")
        DriveDb.get(context).db.insert(DriveDb.PENDING_DRIVES_TABLE, null, values)
    }

    @Test
    fun interruptedDriveIsEndedByItsWorker() {
        openDrive("interrupted-1", Clock.now())
        // The check runs first on a drive updated just now, and the end-trip work is scheduled
        // after it. setInitialDelayMet lets WorkManager's test driver run that work without
        // waiting out its delay, and get() on the work info then reads its state.
        val request = InterruptedTripManager.getInstance(context).also { it.checkInterruptedTrip() }
            .scheduleEndTrip("interrupted-1", 60)
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(request.id)

        val info = WorkManager.getInstance(context).getWorkInfoById(request.id).get()
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertNull(DriveDb.get(context).recordingDriveSummary)
        // Ending the drive is expected to rotate the tick file; until polls the rotation counter
        // for up to 10 s.
        until { TestSdkComponent.TICK_FILES.rotations.get() > 0 }
    }

    @Test
    fun driveTooOldToResumeIsEndedAtOnce() {
        // The drive was last updated an hour ago, so checkInterruptedTrip alone is expected to end
        // it, with no worker. It should write one interrupted stop tuple under the drive's id and
        // a TRIP_INTERRUPTED device event.
        openDrive("stale-1", Clock.now() - TimeUnit.HOURS.toMillis(1))
        InterruptedTripManager.getInstance(context).checkInterruptedTrip()
        assertNull(DriveDb.get(context).recordingDriveSummary)
        val stop = startStop().single()
        assertTrue(stop.isInterrupted)
        assertEquals("stale-1", stop.driveId)
        assertTrue(DeviceEventsManager.get(context).pendingEvents.any { it.event == com.talvario.sdk.tuple.DeviceEvent.TRIP_INTERRUPTED })
    }

    @Test
    fun workerLeavesADriveThatResumed() {
        openDrive("resumed-1", Clock.now())
        // With the in-drive flag set, the worker is expected to fail and leave the row recording
        // under its id.
        CmtService.setInDrive(true)
        val request = InterruptedTripManager.getInstance(context).scheduleEndTrip("resumed-1", 60)
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(request.id)
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(context).getWorkInfoById(request.id).get().state)
        assertEquals("resumed-1", DriveDb.get(context).recordingDriveSummary!!.driveId)
    }
}
