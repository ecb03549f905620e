/*
 * Drives whole tag connections through TagConnectionManagerFactoryImpl. The test listener records
 * event names in events and connection data in connected, and the test thread reads both. Before
 * each test the phone is readied, the SDK started, Wi-Fi connected, a user signed in, the vehicles
 * loaded and the tags fetched, so TagDb holds session keys before any connection. Each test
 * installs a tag device, connects, and waits with runUntil for listener events. It then checks
 * what the tag received, TagDb and TagStatusManager, entries in the test filter engine, and
 * backend records. The backend registration only runs once the test marks the WorkManager
 * constraints as met.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talvario.sdk.internal.types.LogChunk
import com.talvario.sdk.internal.types.TagConnectData
import com.talvario.sdk.internal.types.TagConnectImpactData
import com.talvario.sdk.internal.types.TagConnectedData
import com.talvario.sdk.types.Vehicles
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bletag.TagDevice

/**
 * A connection to the stand-in tag, driven by TagConnectionManager the way the tag controller
 * drives it.
 */
@RunWith(RobolectricTestRunner::class)
class TagConnectionManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val own = "aa:bb:cc:00:00:01"
    private val events = CopyOnWriteArrayList<String>()
    /**
     * Holds each connection's data in order. Tests read single() after one connection and last()
     * after a reconnect.
     */
    private val connected = CopyOnWriteArrayList<TagConnectedData>()

    private val listener = object : TagConnectionListener {
        override fun onNotifyStatus(status: ByteArray) { events += "status" }
        override fun onTagConnecting(connectData: TagConnectData) { events += "connecting" }
        override fun onTagConnected(connectedData: TagConnectedData) { connected += connectedData; events += "connected" }
        override fun onSetupCompleted(connectData: TagConnectData) { events += "setup" }
        override fun onDataReceived() {}
        // The impact count is part of the event text, so impacts can be told apart in events.
        override fun onImpact(connectImpactData: TagConnectImpactData) { events += "impact ${connectImpactData.impact.count}" }
        override fun onTagDisconnecting(connectData: TagConnectData) { events += "disconnecting" }
        override fun onTagDisconnected(connectData: TagConnectData) { events += "disconnected" }
    }

    @Before
    fun signedInWithBluetooth() {
        phoneReadyForTags(context)
        SdkFixture.init(context)
        connectWifi(context)
        signIn(context, "dana@example.com")
        // single() waits for the vehicles to load before the tags are fetched.
        Recorder<Vehicles>().also { VehicleDb.get(context).getVehicles(it) }.single()
        AppServerGetTagsTask(context).makeRequest()
    }

    /**
     * Each call builds a manager from the SDK's live singletons, with a new TagSynchronousAccess.
     */
    private fun newManager() = TagConnectionManagerFactoryImpl(DefaultCoreEnv(context), TagEnvImpl(context), TagStatusManager.get(context),
        TagDb.get(context), SdkComponentImpl.getInstance().tagMuleManager, ImpactManagerObservable.getInstance())
        .create(listener, TagSynchronousAccess())

    @Test
    fun connectsAuthorizesReadsTheTagAndRegistersTheConnection() {
        // The log is 3000 bytes (byte i holds i*7, truncated to a byte), long enough to need the
        // three or more chunks expected below.
        val log = ByteArray(3000) { (it * 7).toByte() }
        val tag = TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).withTrip(5, log).install(context)
        // Gives the filter engine a server time, which the tag's clock is checked against below.
        TestSdkComponent.FILTER_ENGINE.pushServerTimestamp(System.currentTimeMillis())
        // The backend keeps its records across tests, so the count is taken first.
        val registrations = SdkFixture.server.state().records("tag_connections").size
        val manager = newManager()

        manager.connect(TagConnectData(own, false))
        runUntil("setup: $events") { "setup" in events }

        // Only these three events, in this order: no status, impact or disconnect events.
        assertEquals(listOf("connecting", "connected", "setup"), events)
        assertEquals(TagConnectionState.CONNECTED, manager.state)
        assertTrue(tag.isAuthorized)
        val status = connected.single().tagStatus
        assertEquals(5, status.tripCount)
        // nextByteIndex 3000 means the whole log was read.
        assertEquals(3000L, status.nextByteIndex)
        assertEquals(listOf("authorized", "device_id", "version_note"), tag.received().take(3))
        assertTrue(tag.received().contains("clock"))
        // The tag's clock is set to the server's time (seconds).
        assertEquals(TestSdkComponent.FILTER_ENGINE.servtimeMicros() / 1_000_000.0, tag.clockSetTo.toDouble(), 60.0)
        // The trip log went to the filter engine, chunk by chunk.
        val chunks = TestSdkComponent.FILTER_ENGINE.listEntries.filter { it.startsWith("tag_log_chunks:2 ") }
        assertTrue(chunks.size >= 3)
        assertEquals(own, TagStatusManager.get(context).connectedTagMacAddress)

        // The connection is registered with the backend once the network allows.
        val work = WorkManager.getInstance(context)
            .getWorkInfosByTag(TagStatusManager.RegisterTagConnectionWorker::class.java.canonicalName!!).get().last()
        // The test WorkManager runs the worker as soon as its constraints are met, so the record
        // count can be checked right away.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        assertEquals(registrations + 1, SdkFixture.server.state().records("tag_connections").size)

        // The tag keeps the connection alive (its samples feed the watchdog); the phone keeps it too.
        runUntil("keepalive") { "keepalive" in tag.received() }
        assertEquals(TagConnectionState.CONNECTED, manager.state)
    }

    @Test
    fun aTripLogChunkThatFailsItsCrcIsNotPushedNorSkipped() {
        TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).withTrip(5, ByteArray(3000) { it.toByte() }).install(context)
        val before = TestSdkComponent.FILTER_ENGINE.listEntries.size
        // Every trip log chunk arrives damaged, on each of the three tries.
        val access = object : TagSynchronousAccess() {
            override fun readLogChunk(status: Byte, eid: Long, expectedNumRecords: Int, forceErase: Boolean) =
                super.readLogChunk(status, eid, expectedNumRecords, forceErase)?.let {
                    if (status.toInt() == 1) LogChunk(it.logType, it.data, it.xferOffset, false, it.startOfLog, it.xferRemainTotal) else it
                }
        }
        TagConnectionManagerFactoryImpl(DefaultCoreEnv(context), TagEnvImpl(context), TagStatusManager.get(context),
            TagDb.get(context), SdkComponentImpl.getInstance().tagMuleManager, ImpactManagerObservable.getInstance())
            .create(listener, access).connect(TagConnectData(own, false))
        runUntil("setup: $events") { "setup" in events }

        assertTrue(TestSdkComponent.FILTER_ENGINE.listEntries.drop(before).none { it.startsWith("tag_log_chunks:2 ") })
        // The read position stays at 0, so the damaged data is not skipped.
        assertEquals(0L, connected.single().tagStatus.nextByteIndex)
    }

    @Test
    fun aTagThatFallsSilentIsDroppedByTheWatchdogAndConnectedAgain() {
        // A short trip: count 2, 10 bytes.
        val tag = TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).withTrip(2, ByteArray(10)).install(context)
        val manager = newManager()
        manager.connect(TagConnectData(own, false))
        runUntil("setup: $events") { "setup" in events }

        // A silent tag stops sending, and the test waits for the disconnect.
        tag.setSilent(true)
        runUntil("disconnect") { "disconnected" in events }
        assertEquals(TagConnectionState.DISCONNECTED, manager.state)
        // The disconnect also clears the connected tag's address.
        assertEquals(null, TagStatusManager.get(context).connectedTagMacAddress)

        tag.setSilent(false)
        // The same manager connects again, and the tag counts a second connection.
        manager.connect(TagConnectData(own, false))
        runUntil("second connection") { connected.size == 2 }
        assertEquals(2, tag.connectionCount)
        assertEquals(2, connected.last().tagStatus.tripCount)
        assertEquals(TagConnectionState.CONNECTED, manager.state)
    }

    @Test
    fun aTagLinkedToNoVehicleOfTheAccountIsRefusedAndBlacklisted() {
        val other = "aa:bb:cc:00:00:03"
        // This address is on no vehicle of the account.
        val tag = TagDevice(other, 17).withSessionKeys("00112233445566778899aabbccddeeff").install(context)
        val manager = newManager()
        manager.connect(TagConnectData(other, false))

        runUntil("disconnect") { "disconnected" in events }
        // No connected or setup event comes before the disconnect.
        assertEquals(listOf("connecting", "disconnecting", "disconnected"), events)
        assertTrue(!tag.isAuthorized)
        assertTrue(TagDb.get(context).isTagBlacklisted(other))
    }

    /** Connects to the tag, registers the connection and lets the server's answer reach the manager. */
    private fun connectAndRegister(tag: TagDevice) {
        // Waits for setup and then runs the last registration worker, so the server's answer
        // (firmware or key offers) reaches the manager.
        val manager = newManager()
        manager.connect(TagConnectData(tag.mac, false))
        runUntil("setup: $events") { "setup" in events }
        val work = WorkManager.getInstance(context)
            .getWorkInfosByTag(TagStatusManager.RegisterTagConnectionWorker::class.java.canonicalName!!).get().last()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
    }

    private val entriesBefore = TestSdkComponent.FILTER_ENGINE.listEntries.size

    /** The results of the updates this test reported to the filter engine. */
    private fun otaResults() = TestSdkComponent.FILTER_ENGINE.listEntries.drop(entriesBefore).filter { it.startsWith("tag_ota ") }
        .map { com.google.gson.JsonParser.parseString(it.removePrefix("tag_ota ")).asJsonObject }
        .mapNotNull { it.get("result")?.takeIf { r -> !r.isJsonNull }?.asString }

    @Test
    fun theFirmwareTheServerOffersIsSentToTheTag() {
        val tag = TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).install(context)
        // The only difference from the abort test is the last argument (0 here, 1 there) and the
        // image bytes.
        SdkFixture.server.state().offerFirmware(own, 0x0204, ByteArray(100) { (it * 3).toByte() }, 0)

        connectAndRegister(tag)

        // The tag's ota_done and the result reported to the filter engine arrive separately, so
        // the test waits for each.
        runUntil("update") { "ota_done" in tag.received() }
        runUntil("result") { otaResults().isNotEmpty() }
        // Exactly one update result, and it is SUCCESS.
        assertEquals(listOf("SUCCESS"), otaResults())
    }

    @Test
    fun anUpdateTheServerAsksToAbortIsAbortedHalfway() {
        val tag = TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).install(context)
        SdkFixture.server.state().offerFirmware(own, 0x0204, ByteArray(100) { it.toByte() }, 1)

        connectAndRegister(tag)

        runUntil("result") { otaResults().isNotEmpty() }
        // The tag was told to abort and never received ota_done.
        assertEquals(listOf("DELIBERATE_ABORT"), otaResults())
        assertTrue("ota_abort" in tag.received())
        assertTrue("ota_done" !in tag.received())
    }

    @Test
    fun aSessionKeyTheServerHandsOutIsInstalledOnTheTagAndKept() {
        val tag = TagDevice(own, 17).withSessionKeys(*SdkFixture.server.state().tagSessionKeys(own)).install(context)
        val newKey = "0f1e2d3c4b5a69788796a5b4c3d2e1f0"
        SdkFixture.server.state().offerSessionKey(own, newKey)

        connectAndRegister(tag)

        // Waits until the new key is the first one TagDb keeps for own.
        runUntil("installation") { TagDb.get(context).getSessionKeys(own).firstOrNull()?.key == newKey }
        assertTrue("auth_instruction" in tag.received())
        // The key the phone used so far stays, as the secondary one.
        assertEquals(2, TagDb.get(context).getSessionKeys(own).size)
        // The connection goes on, encrypted and signed as before.
        val sent = tag.received().size
        // Only commands received after the key change count, so a keepalive here shows the
        // connection carries on with the new key.
        runUntil("keepalive") { "keepalive" in tag.received().drop(sent) }
        // The tag refused nothing during the whole connection.
        assertTrue(tag.received().none { it.startsWith("refused:") })
    }
}
