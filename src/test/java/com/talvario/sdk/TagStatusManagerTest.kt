/*
 * Checks TagStatusManager's connection decisions and its server registration for a signed-in
 * account whose vehicles are loaded. Decisions go through decide, which wraps a MAC and a trip
 * status into a TagSensed and asks shouldDelayConnection. Settings change through Sp between
 * calls, and the very next call is expected to follow them. Registration runs through WorkManager:
 * the test driver runs a queued RegisterTagConnectionWorker, and its effects are read from the
 * SdkFixture server records and from TagDb.
 */
package com.talvario.sdk

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.internal.tag.TagSensed
import com.talvario.sdk.internal.tag.TagSensedTripStatus
import com.talvario.sdk.internal.tag.VehicleDelayReason
import com.talvario.sdk.internal.types.LogChunk
import com.talvario.sdk.internal.types.RegisterTagConnection
import com.talvario.sdk.internal.types.TagConnectionRequest
import com.talvario.sdk.internal.types.TagStatus
import com.talvario.sdk.tuple.TagWhitelistTuple
import com.talvario.sdk.types.Vehicles
import com.talvario.sdk.util.ConcurrentUtils
import com.talvario.sdk.util.Sp
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagStatusManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val own = "aa:bb:cc:00:00:01"
    private val other = "aa:bb:cc:00:00:03"

    private fun signedInWithVehicles(): TagStatusManager {
        SdkFixture.init(context)
        connectWifi(context)
        signIn(context, "dana@example.com")
        // Waits for the vehicle list, on which the own and other decisions depend.
        Recorder<Vehicles>().also { VehicleDb.get(context).getVehicles(it) }.single()
        return TagStatusManager.get(context)
    }

    /**
     * Defaults to company 17 and NOT_RECORDING; the returned decision is read through
     * shouldConnectNow, shouldDelayConnection and shouldNotConnect, with the reason in
     * vehicleReason.
     */
    private fun TagStatusManager.decide(mac: String, status: TagSensedTripStatus = TagSensedTripStatus.NOT_RECORDING) =
        shouldDelayConnection(TagSensed(mac, -60, 17, status))

    @Test
    fun theTagOfTheUsersVehicleIsConnectedAtOnceAndOthersAsTheSettingsSay() {
        val manager = signedInWithVehicles()
        val sp = Sp.get(context)

        // Under the default settings own is connected without delay, as PRIMARY_DRIVER.
        manager.decide(own).let {
            assertTrue(it.shouldConnectNow())
            assertEquals(VehicleDelayReason.PRIMARY_DRIVER, it.vehicleReason)
        }
        // Under the same defaults, other also connects at once, with the reason TERTIARY_VEHICLE.
        manager.decide(other).let {
            assertTrue(it.shouldConnectNow())
            assertEquals(VehicleDelayReason.TERTIARY_VEHICLE, it.vehicleReason)
        }
        // Without a delay for vehicles not on the policy, their tags are not connected at all.
        sp.edit().putString("tag_conn_delay_not_on_policy_millis", "-1").commit()
        manager.decide(other).let {
            assertTrue(it.shouldNotConnect())
            assertEquals(VehicleDelayReason.NON_CONNECTABLE_VEHICLE, it.vehicleReason)
        }
        // While a trip of another tag records, no tag is connected.
        assertTrue(manager.decide(own, TagSensedTripStatus.RECORDING_NOT_THIS_TAG).shouldNotConnect())

        // A delay runs from the first sighting.
        sp.edit().putString("tag_conn_delay_primary_driver_millis", "30000").commit()
        // Worked times: the first call, at 0 s, starts the 30 s delay. At 10 s it still delays. At
        // 35 s the 30 s have passed and the tag connects now.
        assertTrue(manager.decide(own).shouldDelayConnection())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(manager.decide(own).shouldDelayConnection())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertTrue(manager.decide(own).shouldConnectNow())
    }

    @Test
    fun theWhitelistRefusesTheTagsNotOnIt() {
        val manager = signedInWithVehicles()
        // The MAC is given in upper case, yet the lower-case decide(other) matches and the logged
        // list is lower case, so the case is ignored when matching.
        manager.setTagWhitelist(setOf(other.uppercase()))
        manager.setWhiteListEnabled(true)

        manager.decide(own).let {
            assertTrue(it.shouldNotConnect())
            assertEquals(VehicleDelayReason.NOT_IN_WHITELIST, it.vehicleReason)
        }
        manager.decide(other).let {
            assertTrue(it.shouldConnectNow())
            assertEquals(VehicleDelayReason.IN_WHITELIST, it.vehicleReason)
        }
        // last() picks the tuple from the latest whitelist change.
        val logged = TestSdkComponent.TUPLES.tuples.filterIsInstance<TagWhitelistTuple>().last()
        assertEquals(listOf(other), logged.whitelist)
        assertTrue(logged.enabled)
    }

    @Test
    fun onlyTheConfiguredCompaniesTagsAreConnected() {
        val manager = signedInWithVehicles()
        // Only company 17 is allowed, so a TagSensed with 17 passes and one with 5 is refused.
        Sp.get(context).edit().putString("tag_company_ids", "17").commit()

        assertTrue(manager.isOkToConnect(TagSensed(own, -60, 17, TagSensedTripStatus.NOT_RECORDING)))
        assertFalse(manager.isOkToConnect(TagSensed(own, -60, 5, TagSensedTripStatus.NOT_RECORDING)))
        // A beacon without a company: the server knows the tag's company.
        assertTrue(manager.queryIfConnectable(own))
        // The company the server reported is stored in TagDb.
        assertEquals(17.toShort(), TagDb.get(context).getCompanyId(own))
        Sp.get(context).edit().putString("tag_company_ids", "5").commit()
        // With only 5 allowed, the stored company 17 no longer matches.
        assertFalse(manager.queryIfConnectable(own))
    }

    @Test
    fun aTagConnectionIsRegisteredWithTheBackend() {
        val manager = signedInWithVehicles()
        val responses = mutableListOf<RegisterTagConnection>()
        // Responses arrive on the ConcurrentUtils scheduler, which is why awaitUntil below waits
        // for them.
        manager.subscribeToRegisterTagConnections(object : OnNextObserver<RegisterTagConnection>() {
            override fun onNext(t: RegisterTagConnection) { responses += t }
        }, ConcurrentUtils.getScheduler())
        // Counted before, so only the record of this registration is read.
        val before = SdkFixture.server.state().records("tag_connections").size
        // The status block carries a tripCount of 4, which must reach the server body.
        val status = TagStatus(own, LogChunk(2, statusBlock(own, tripCount = 4), 0, true, false, 0), null)

        // Passes a 16-byte array holding 0 to 15.
        manager.scheduleRegisterTagConnection(TagConnectionRequest(status, ByteArray(16) { it.toByte() }))
        val work = WorkManager.getInstance(context)
            .getWorkInfosByTag(TagStatusManager.RegisterTagConnectionWorker::class.java.canonicalName!!).get().single()
        // Meeting the constraints lets the test driver run the work, and its state is read right
        // after.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(work.id).get().state)
        val recorded = SdkFixture.server.state().records("tag_connections").drop(before).single()
        assertEquals(own, recorded.get("tag_mac_address").asString)
        assertEquals(4, recorded.getAsJsonObject("body").get("trip_count").asInt)
        val saved = TagDb.get(context).loadServerResponse(own)!!
        assertEquals(17.toShort(), saved.tagCompanyId)
        // The observer runs on another scheduler, so the response may come later than the server
        // record.
        Recorder<Any>().awaitUntil { responses.isNotEmpty() }
        assertEquals(own, responses.single().request.tagMacAddress)
    }

    @Test
    fun aConnectionOfATagNotOnTheAccountIsNotRegistered() {
        val manager = signedInWithVehicles()
        val status = TagStatus(other, LogChunk(2, statusBlock(other, tripCount = 1), 0, true, false, 0), null)
        // Stores a request for a MAC the server refuses, so that registerTag has something to
        // send.
        TagDb.get(context).saveServerRequest(TagConnectionRequest(status, null))

        // failure() is returned instead of a retry.
        assertEquals(androidx.work.ListenableWorker.Result.failure(), manager.registerTag(other))
        // The server refused it for good: the request is dropped rather than retried.
        assertEquals(null, TagDb.get(context).loadServerRequest(other))
    }

    /** A tag's status block (see TagStatus). */
    private fun statusBlock(mac: String, tripCount: Int): ByteArray {
        // Uses 72 bytes, little-endian; the 32 bytes written below leave the rest zero.
        val b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN)
        b.put(1)
        // Each hex pair of the MAC becomes one byte, in order; for example, "aa" becomes 0xAA.
        mac.split(":").forEach { b.put(it.toInt(16).toByte()) }
        // Writes a zero byte, then tripCount and four more ints, a short and two bytes: 1 + 6 + 1
        // + 20 + 2 + 2 = 32 bytes, with 0x0203 stored as 03 02.
        b.put(0).putInt(tripCount).putInt(7).putInt(42).putInt(0).putInt(0).putShort(0x0203).put(0).put(80)
        return b.array()
    }
}
