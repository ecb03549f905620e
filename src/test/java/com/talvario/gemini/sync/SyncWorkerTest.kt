package com.talvario.gemini.sync

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.ShadowSdkInit
import com.talvario.sdk.ProtectedMethodAccessor
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The periodic sync: scheduled for a signed-in user (after sign-in, or here after an upgrade), the
 * app's Hilt worker factory makes the worker, which refreshes the app's data from the stand-in
 * backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlueBellDemoApplication::class, shadows = [ShadowSdkInit::class], instrumentedPackages = ["com.talvario.sdk"])
class SyncWorkerTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    @Before
    fun useTheAppsWorkManagerConfiguration() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
    }

    private fun rows(table: String): Int =
        app.appDatabase.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    /** A video asked for by date (as the request screen does), so that the history has one. */
    private fun requestVideo() {
        val http = URL(SdkFixture.server.url() + "api/v1/gemini_downloads/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("X-Cmt-Session-id", ProtectedMethodAccessor.getSessionId(app))
        http.outputStream.use {
            it.write("""{"tag_mac_address": "aa:bb:cc:00:00:01", "start_datetime": "now-1d1h55m", "end_datetime": "now-1d1h54m"}""".toByteArray())
        }
        assertTrue(http.responseCode < 300)
    }

    @Test
    fun theScheduledSyncFetchesTheAccountsDataIntoTheApp() {
        connectWifi(app)
        signIn(app, "dana@example.com")
        requestVideo()
        UpgradeReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        val work = WorkManager.getInstance(app)
        val sync = work.getWorkInfosForUniqueWork(SyncWorkerScheduler.SYNC_WORKER_NAME).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(sync.id)

        // The camera's Wi-Fi credentials come last.
        val end = System.currentTimeMillis() + 30_000
        while (app.appPreferences.getString("CAMERA_WIFI_SSID", null) == null) {
            check(System.currentTimeMillis() < end) { "the sync did not finish: ${work.getWorkInfoById(sync.id).get()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("road-cabin-0001", app.appPreferences.getString("CAMERA_WIFI_PASSPHRASE", null))
        // The backend's three incidents and its two drives; videos asked for in this process add more.
        assertTrue(rows("RecentPanic") >= 3)
        assertEquals(2, rows("MyDrivesItem"))
        assertTrue(rows("VideoRequest") >= 1)
        assertTrue(rows("remote_configuration") > 0)
        // A sync that succeeded waits for its next period, with no retry counted (the worker may still be ending).
        while (work.getWorkInfoById(sync.id).get()!!.state == WorkInfo.State.RUNNING) {
            check(System.currentTimeMillis() < end) { "the sync did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfoById(sync.id).get()!!.state)
        assertEquals(0, work.getWorkInfoById(sync.id).get()!!.runAttemptCount)
    }

    @Test
    fun aSessionTheBackendNoLongerTakesEndsTheSyncInsteadOfHangingIt() {
        connectWifi(app)
        signIn(app, "dana@example.com")
        // The app still counts itself signed in; the profile the sync asks for first is refused.
        SdkFixture.server.state().expireSessions("dana@example.com")
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build()
        val result = GlobalScope.async(Dispatchers.IO) { worker.doWork() }

        val end = System.currentTimeMillis() + 30_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < end) { "the sync did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotEquals(ListenableWorker.Result.success(), runBlocking { result.await() })
    }

    @Test
    fun withNobodySignedInTheSyncFailsWithoutRetrying() {
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.failure(), runBlocking { worker.doWork() })
    }
}
