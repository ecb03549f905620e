package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.internal.types.NetworkResultStatus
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

    /** What ConfigFetcher does with a fetched configuration: store it in the SDK's settings. */
    private fun applyServerConfig() {
        connectWifi(context)
        val task = AppServerGetConfigTask(context)
        assertEquals(NetworkResultStatus.SUCCESS, task.makeRequest())
        AppConfiguration.getConfiguration(context).setServerConfiguration(task.response)
    }

    @Test
    fun theServerConfigurationIsAppliedToTheSettingsTheSdkReads() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        applyServerConfig()

        val internal = InternalConfiguration.get(context)
        assertTrue(internal.isImpactAlertEnabled)
        assertTrue(internal.isPersistentTagScanningEnabled)
        assertFalse(internal.isPhoneOnlyLiveTrackingEnabled)
        assertEquals("3", Sp.get(context).getString("config_version", null))
        assertEquals(SdkFixture.server.url().removeSuffix("/"), Sp.get(context).getString("remote_logging_base_url", null))
    }

    @Test
    fun writesTheDeviceLogAndUploadsTheRotatedFile() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        applyServerConfig()
        val uploadsBefore = SdkFixture.server.state().uploads().size

        CLog.e("ConfigAndLogTest", "a line for the device log")
        CLog.rotate(true)

        val works = WorkManager.getInstance(context)
        val end = System.currentTimeMillis() + 10_000
        while (works.getWorkInfosForUniqueWork("upload_device_logs").get().isEmpty()) {
            check(System.currentTimeMillis() < end) { "no upload scheduled" }
            Thread.sleep(20)
        }
        val upload = works.getWorkInfosForUniqueWork("upload_device_logs").get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(upload.id)

        val uploads = SdkFixture.server.state().uploads()
        assertEquals(uploadsBefore + 1, uploads.size)
        assertTrue(String(uploads.last().data).contains("a line for the device log"))
        assertTrue(context.getDir("logs-upload", 0).listFiles()!!.none { it.name.endsWith(".bz2") })
    }
}
