/*
 * Exercises the SDK's configuration fetch and its device log upload against the fixture's local
 * server. The configuration test listens on the local broadcast manager for the
 * configuration-changed action, and it takes baselines from the shared test component before
 * fetching, so its assertions measure only this fetch: engine config changes, a Bluetooth scan
 * restart, stored preferences and one announcement. The log test writes a line and rotates the
 * log. It then polls WorkManager until the upload work appears and marks that work's constraints
 * met so the test driver runs it.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import android.content.BroadcastReceiver
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talvario.sdk.internal.types.BtScanRestart
import com.talvario.sdk.util.Sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigAndLogTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Connects Wi-Fi first. The test that skips this step gets a result that asks for a reschedule
     * and has no change value.
     */
    private fun applyServerConfig(): ConfigFetchResult {
        connectWifi(context)
        return ConfigFetcher.getInstance(context).fetchConfig()
    }

    @Test
    fun fetchesTheServerConfigurationAndAppliesItWhenItChanged() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        val announced = mutableListOf<String>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { announced += intent.action!! }
        }, IntentFilter("com.talvario.action.CONFIGURATION_CHANGED"))
        // The test component keeps counting across tests, so these baselines are taken first. The
        // fetch should add 2 engine config changes and exactly one scan restart.
        val engineChanges = TestSdkComponent.ENGINE_CONFIG_CHANGES.get()
        val restarts = TestSdkComponent.BT_SCAN.restarts.size

        val first = applyServerConfig()
        assertEquals(true, first.isChanged)
        assertFalse(first.needsReschedule)
        // The local broadcast reaches the receiver only when the main looper runs, so announced
        // stays empty until this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.talvario.action.CONFIGURATION_CHANGED"), announced)
        assertEquals(engineChanges + 2, TestSdkComponent.ENGINE_CONFIG_CHANGES.get())
        assertEquals(BtScanRestart.CONFIG_CHANGE, TestSdkComponent.BT_SCAN.restarts.drop(restarts).single())

        val internal = InternalConfiguration.get(context)
        assertTrue(internal.isImpactAlertEnabled)
        assertTrue(internal.isPersistentTagScanningEnabled)
        assertFalse(internal.isPhoneOnlyLiveTrackingEnabled)
        assertEquals("3", Sp.get(context).getString("config_version", null))
        // The stored remote logging base URL is the server URL with its trailing slash removed.
        assertEquals(SdkFixture.server.url().removeSuffix("/"), Sp.get(context).getString("remote_logging_base_url", null))

        // The same configuration again is not applied again.
        assertEquals(false, applyServerConfig().isChanged)
        assertEquals(1, announced.size)
    }

    @Test
    fun aFetchThatGotNoAnswerIsRetried() {
        SdkFixture.init(context)
        val result = ConfigFetcher.getInstance(context).fetchConfig()
        assertTrue(result.needsReschedule)
        // isChanged is null, not false, when no answer came, so "unchanged" and "unknown" stay
        // distinct.
        assertEquals(null, result.isChanged)
    }

    @Test
    fun writesTheDeviceLogAndUploadsTheRotatedFile() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        applyServerConfig()
        val uploadsBefore = SdkFixture.server.state().uploads().size

        CLog.e("ConfigAndLogTest", "a line for the device log")
        // Rotating with true is followed by an upload work being enqueued, which the loop below
        // waits for.
        CLog.rotate(true)

        val works = WorkManager.getInstance(context)
        val end = System.currentTimeMillis() + 10_000
        // The upload is enqueued off the test thread, so this loop polls every 20 ms and fails
        // after 10 seconds instead of hanging.
        while (works.getWorkInfosForUniqueWork("upload_device_logs").get().isEmpty()) {
            check(System.currentTimeMillis() < end) { "no upload scheduled" }
            Thread.sleep(20)
        }
        val upload = works.getWorkInfosForUniqueWork("upload_device_logs").get().single()
        // The upload work waits on its constraints. Marking them met through the test driver lets
        // WorkManager's test executor run it at once.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(upload.id)

        val uploads = SdkFixture.server.state().uploads()
        assertEquals(uploadsBefore + 1, uploads.size)
        assertTrue(String(uploads.last().data).contains("a line for the device log"))
        // After a successful upload, the upload directory holds no compressed .bz2 file.
        assertTrue(context.getDir("logs-upload", 0).listFiles()!!.none { it.name.endsWith(".bz2") })
    }
}
