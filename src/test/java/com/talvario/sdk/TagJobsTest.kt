/*
 * Runs the tag flows end to end under Robolectric. Each test first signs in through
 * signedInForTags, which restarts the SDK and waits until the Bluetooth scan is up. It then makes
 * a TagDevice advertise and drives the main looper until the outcome shows in the SDK's published
 * TagConnectionStatus, the server's recorded calls or the filter engine's pushed entities. The
 * tests share the SdkFixture server, the RxEventBus status and the static recorders of
 * TestSdkComponent, so counts taken before an action are compared with counts taken after it.
 */
package com.talvario.sdk

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.gemini.RxEventBus
import com.talvario.sdk.types.DriveDetectorType
import com.talvario.sdk.types.TagConnectionStatus
import com.talvario.sdk.types.Vehicles
import com.talvario.sdk.util.Sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.bletag.TagDevice

/**
 * The tag jobs through the SDK as the app runs it: the background scan finds the stand-in tag,
 * the tag controller connects to it, and so on.
 */
@RunWith(RobolectricTestRunner::class)
class TagJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The MAC that TagStatusManagerTest shows as the account's primary-driver tag; tagOf gives it
     * the session keys held by the server.
     */
    private val own = "aa:bb:cc:00:00:01"
    /**
     * A MAC the tests use for a tag the server refuses, and for the stolen-vehicle beacon.
     */
    private val unlinked = "aa:bb:cc:00:00:03"

    /**
     * Dana, a tag user, signed in; the app then starts (again) with her signed in, and the scans
     * run.
     */
    private fun signedInForTags(stolenVehicles: Boolean = false) {
        phoneReadyForTags(context)
        SdkFixture.init(context)
        connectWifi(context)
        signIn(context, "dana@example.com")
        ConfigFetcher.getInstance(context).fetchConfig()
        // Blocks until the vehicle list arrives, so the later tag decisions see the account's
        // vehicles.
        Recorder<Vehicles>().also { VehicleDb.get(context).getVehicles(it) }.single()
        // This setting and the next are written before the restart below, so the restarted SDK
        // starts with the tag detector and, when asked, with the stolen-vehicle flag.
        AppConfiguration.getConfiguration(context).setActiveDriveDetector(DriveDetectorType.TAG)
        Sp.get(context).edit().putBoolean("svr_enabled", stolenVehicles).commit()
        // Clears the last published status, so status() reads null until the SDK publishes a new
        // one; the whitelist test relies on finding none.
        RxEventBus.resetSubject(TagConnectionStatus::class.java)
        SdkFixture.restart(context)
        // Waits for at least one active LE scan and for the bootstrapper to report tag scanning,
        // so sight() has a receiver to reach.
        runUntil("tag scan") { scans() > 0 && BtScanBootstrapper.get().isTagScanning }
    }

    private fun scans(): Int {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // A null scanner counts as zero scans instead of failing.
        return adapter.bluetoothLeScanner?.let { shadowOf(it).activeScans.size } ?: 0
    }

    private fun status(): TagConnectionStatus? = RxEventBus.currentValue(TagConnectionStatus::class.java).get()

    /**
     * The server's keys for this MAC are spread into the varargs parameter, so the tag and the
     * server hold the same keys.
     */
    private fun tagOf(mac: String) = TagDevice(mac, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(mac))

    /** The tag is sighted by the scan: its beacon reaches the scan's receiver. */
    private fun sight(tag: TagDevice) {
        // advertise returns how many receivers got the beacon, and exactly one, the scan's, must
        // get it.
        assertEquals(1, tag.advertise(context))
        // Runs the delivered broadcast, and whatever it posts to the main looper, before the
        // caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTagOfTheUsersVehicleIsFoundConnectedAndKept() {
        signedInForTags()
        // Counted before the connection, so only the authorization caused by this test is
        // measured.
        val authorizations = SdkFixture.server.state().records("tag_authorizations").size
        val tag = tagOf(own).install(context)

        sight(tag)
        runUntil("connection") { status()?.state == TagConnectionStatus.State.CONNECTED }

        assertEquals(own, status()!!.tagMacAddress)
        assertTrue(tag.isAuthorized)
        // The phone had no keys for the tag: the server authorized the connection.
        assertEquals(authorizations + 1, SdkFixture.server.state().records("tag_authorizations").size)
        assertEquals(own, TagStatusManager.get(context).connectedTagMacAddress)

        // The car drives off: the link ends, and the next sighting brings the tag back.
        tag.goOutOfRange()
        runUntil("disconnect") { status()?.state == TagConnectionStatus.State.DISCONNECTED }
        tag.comeIntoRange()
        runUntil("second connection") {
            // Each sighting while disconnected can start a connection attempt, so the beacon is
            // sent again on every pass until one succeeds.
            if (status()?.state == TagConnectionStatus.State.DISCONNECTED) tag.advertise(context)
            // A connectionCount above 1 proves a new link, rather than a state left over from the
            // first one.
            tag.connectionCount > 1 && status()?.state == TagConnectionStatus.State.CONNECTED
        }
        assertTrue(tag.isAuthorized)
    }

    @Test
    fun aTagTheWhitelistLeavesOutIsNotConnected() {
        signedInForTags()
        // The whitelist holds only ...:09, so own is left out.
        TagStatusManager.get(context).setTagWhitelist(setOf("aa:bb:cc:00:00:09"))
        TagStatusManager.get(context).setWhiteListEnabled(true)
        val tag = tagOf(own).install(context)

        sight(tag)
        // Thirty steps of 100 ms give the SDK 3 s of looper time to act before the test asserts
        // that nothing happened.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(5) }

        assertEquals(0, tag.connectionCount)
        // Null means no status at all was published after the reset in signedInForTags, not even a
        // disconnect.
        assertEquals(null, status())
    }

    @Test
    fun aTagTheServerRefusesIsBlacklistedAndNotConnectedAgain() {
        signedInForTags()
        // The keys are set by hand instead of taken from the server, on a MAC the server refuses.
        val tag = TagDevice(unlinked, 17).withSessionKeys("00112233445566778899aabbccddeeff").install(context)

        sight(tag)
        // The server's refusal becomes visible as this MAC on the TagDb blacklist.
        runUntil("refusal") { TagDb.get(context).isTagBlacklisted(unlinked) }
        assertFalse(tag.isAuthorized)
        runUntil("disconnect") { status()?.state == TagConnectionStatus.State.DISCONNECTED }

        sight(tag)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(5) }
        // Still one connection after the second sighting and 3 s of looper time, so the
        // blacklisted tag is not tried again.
        assertEquals(1, tag.connectionCount)
    }

    @Test
    fun aStolenVehicleBeaconRaisesTheAlertUpload() {
        signedInForTags(stolenVehicles = true)
        // More than one active scan means the stolen-vehicle scan runs beside the tag scan.
        runUntil("stolen-vehicle scan") { scans() > 1 }
        val before = SdkFixture.server.state().records("stolen_vehicle_alerts").size
        val beacon = TagDevice(unlinked, 17).setStolenState(0xC2)

        sight(beacon)
        // RecordingFilterEngine stores each push as "name entity", so this waits for a "beacon"
        // push that names the MAC.
        runUntil("beacon") { TestSdkComponent.FILTER_ENGINE.entities.any { it.startsWith("beacon ") && unlinked in it } }
        // A location comes in time: the upload carries it.
        val fix = android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.77; longitude = -122.42; accuracy = 8f }
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.talvario.cms.action.ACTION_LOCATION_RECEIVED").putExtra("location", fix))
        val handler = SvrTagHandler.getInstance(context)
        // Waits until the handler has enqueued its upload work.
        runUntil("upload scheduled") { handler.lastWorkRequest != null }
        // Marking the constraints met lets the test WorkManager run the upload, and the alert is
        // read right after.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(handler.lastWorkRequest.id)

        // drop(before).single() requires exactly one new alert from this test.
        val alert = SdkFixture.server.state().records("stolen_vehicle_alerts").drop(before).single().getAsJsonObject("body")
        assertEquals(unlinked, alert.get("tag_mac_address").asString)
        assertEquals("PARKED", alert.get("beacon_type").asString)
        assertEquals(37.77, alert.getAsJsonObject("location").get("lat").asDouble, 1e-6)
    }

    @Test
    fun aTagThatAppearsAsACompanionDeviceIsConnected() {
        signedInForTags()
        val tag = tagOf(own).install(context)
        // The service is built and created directly, so its callback can be called by hand.
        val service = org.robolectric.Robolectric.buildService(CmtCompanionService::class.java).create().get()

        // Without the setting the appearance is ignored.
        service.onDeviceAppeared(own.uppercase())
        // Gives 3 s of looper time with the setting still off.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(5) }
        assertEquals(0, tag.connectionCount)

        Sp.get(context).edit().putBoolean("companion_device_manager_enabled", true).commit()
        // The MAC is passed in upper case, yet the status is expected to report it in lower case,
        // as own.
        service.onDeviceAppeared(own.uppercase())
        runUntil("connection") { status()?.state == TagConnectionStatus.State.CONNECTED }
        assertEquals(own, status()!!.tagMacAddress)
    }
}
