/*
 * Checks the legacy tag-scan bootstrapper, built through its factory with the real core, tag and
 * work-scheduler environments, against Robolectric's Bluetooth LE scanner shadow and WorkManager.
 * A signed-in user with the tag detector is prepared, and run then starts the scan and enqueues
 * periodic work under a unique name for the tag type. Restarts are detected by the id of the
 * unfinished work: the same id means nothing restarted, and a new id means the work was replaced.
 */
package com.talvario.sdk

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.talvario.sdk.internal.types.BtScanRestart
import com.talvario.sdk.types.DriveDetectorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The scans as they run with persistent scanning off: the periodic scanner work starts them.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyBtScanBootstrapperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Returns a separate legacy bootstrapper rather than the graph's, so the test decides when it
     * runs. The phone is made ready for tags before the fixture starts.
     */
    private fun signedInTagUser(): LegacyBtScanBootstrapper {
        phoneReadyForTags(context)
        SdkFixture.init(context)
        // The graph's own (persistent) bootstrapper stays out of the way: it scans no tag while linking.
        BtScanBootstrapper.get().beginLinkingTag()
        connectWifi(context)
        signIn(context, "dana@example.com")
        AppConfiguration.getConfiguration(context).setActiveDriveDetector(DriveDetectorType.TAG)
        return LegacyBtScanBootstrapperFactory(DefaultCoreEnv(context), TagEnvImpl(context),
            BtScan8WorkSchedulerImpl(WorkManager.getInstance(context))).create() as LegacyBtScanBootstrapper
    }

    /**
     * Finished work is ignored, so after a cancellation this returns null even though the
     * cancelled record remains.
     */
    private fun tagWork(): WorkInfo? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("BtScan8WorkScheduler_${BtScanType.TAG.getType()}").get()
            .lastOrNull { !it.state.isFinished }

    /**
     * Counts the LE scans active on the shadowed scanner. Zero before run shows that nothing else
     * had started one.
     */
    private fun scans(): Int {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        return shadowOf(adapter.bluetoothLeScanner).activeScans.size
    }

    @Test
    fun theScannerWorkStartsTheTagScanOfASignedInTagUser() {
        val bootstrapper = signedInTagUser()

        assertEquals(0, scans())

        bootstrapper.run()

        assertTrue(bootstrapper.isTagScanning)
        assertEquals(WorkInfo.State.ENQUEUED, tagWork()!!.state)
        assertTrue(scans() > 0)
    }

    @Test
    fun linkingATagStopsTheTagScanAndARestartWaitsForTheScannerPeriod() {
        val bootstrapper = signedInTagUser()
        bootstrapper.run()
        val work = tagWork()!!.id

        // Just started: a restart on charging waits; a configuration change restarts at once.
        bootstrapper.restartIfElapsed(BtScanRestart.BATTERY_CHARGING)
        assertEquals(work, tagWork()!!.id)
        bootstrapper.restart(BtScanRestart.CONFIG_CHANGE)
        assertTrue(work != tagWork()!!.id)

        // Linking stops the scan and cancels its unique work. Finishing the link resumes scanning
        // without another run.
        bootstrapper.beginLinkingTag()
        assertFalse(bootstrapper.isTagScanning)
        assertEquals(null, tagWork())
        bootstrapper.finishLinkingTag()
        assertTrue(bootstrapper.isTagScanning)
    }
}
