/*
 * Runs TagAuthorizer against a tag device installed on Robolectric's Bluetooth. A GATT connection
 * opened through CmtBluetoothAdapter forwards reads, writes and notifications into a
 * TagSynchronousAccess. Before each test, the phone is readied, the SDK is started (reused when
 * the context is the same), Wi-Fi is connected and a user signs in. connect then installs the tag,
 * waits for the connection, binds the access to the GATT and waits for service discovery, and only
 * after that does authorize run. The cases are: keys from the server's tag list, keys from a
 * server authorization, a tag the server refuses, and keys the tag refuses.
 */
package com.talvario.sdk

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talvario.sdk.bluetooth.CmtBluetoothAdapter
import com.talvario.sdk.bluetooth.CmtBluetoothGatt
import com.talvario.sdk.bluetooth.CmtBluetoothGattCallback
import com.talvario.sdk.internal.types.TagStatus
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bletag.TagDevice

/**
 * The authorization exchange with a tag (the stand-in device) over the phone's GATT, with the
 * GATT events handed to the synchronous access the way TagConnectionManager hands them.
 */
@RunWith(RobolectricTestRunner::class)
class TagAuthorizerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * own gets session keys from the backend in these tests, while unlinked is refused by the
     * server.
     */
    private val own = "aa:bb:cc:00:00:01"
    private val unlinked = "aa:bb:cc:00:00:03"
    /**
     * The tag's GATT service, which holds the AUTH and COMMAND characteristics.
     */
    private val service = UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95")

    @Before
    fun bluetoothOn() {
        phoneReadyForTags(context)
        SdkFixture.init(context)
        connectWifi(context)
        signIn(context, "dana@example.com")
    }

    /**
     * The two latches let connect block until the link is up and the services are discovered.
     * Read, write and change events go straight to the access object.
     */
    private class Connection(val access: TagSynchronousAccess) : CmtBluetoothGattCallback() {
        val connected = CountDownLatch(1)
        val discovered = CountDownLatch(1)
        override fun onConnectionStateChange(gatt: CmtBluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) connected.countDown()
        }
        override fun onServicesDiscovered(gatt: CmtBluetoothGatt, status: Int) = discovered.countDown()
        override fun onCharacteristicRead(gatt: CmtBluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = access.readNotify(c, status)
        override fun onCharacteristicWrite(gatt: CmtBluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = access.writeNotify(c, status)
        /**
         * A changed characteristic goes to both handlers, decryption first.
         */
        override fun onCharacteristicChanged(gatt: CmtBluetoothGatt, c: BluetoothGattCharacteristic) {
            access.decryptNotification(c)
            access.onWriteComplete(c)
        }
    }

    /** Connects to the tag and discovers its service. */
    private fun connect(tag: TagDevice, access: TagSynchronousAccess): CmtBluetoothGatt {
        tag.install(context)
        val callback = Connection(access)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // tag.mac is lowercase, and Android's getRemoteDevice accepts only uppercase addresses,
        // hence uppercase().
        val gatt = CmtBluetoothAdapter(adapter).getRemoteDevice(tag.mac.uppercase())!!
            .connectGatt(context, false, callback)!!
        assertTrue(callback.connected.await(5, TimeUnit.SECONDS))
        // The access is bound to the address and the GATT after the connection is up and before
        // discovery starts.
        access.init(tag.mac, gatt)
        gatt.discoverServices()
        assertTrue(callback.discovered.await(5, TimeUnit.SECONDS))
        return gatt
    }

    /**
     * Reads error right after authorize returns, so the test relies on authorize reporting before
     * it returns. null means success.
     */
    private fun authorize(authorizer: TagAuthorizer): Throwable? {
        var error: Throwable? = null
        authorizer.authorize(object : OnNextObserver<Void>() {
            override fun onError(e: Throwable) { error = e }
        })
        return error
    }

    /**
     * The session keys the backend holds for the address, in its order. Index 0 is compared with
     * the first key TagDb saved.
     */
    private fun keysOf(mac: String) = SdkFixture.server.state().tagSessionKeys(mac)

    @Test
    fun theTagTakesTheKeysTheServerListedAndThenSignedAndEncryptedTraffic() {
        // the session keys come with the vehicles
        AppServerGetTagsTask(context).makeRequest()
        // Fetching the tags saves the server's first key for own in TagDb.
        assertEquals(keysOf(own)[0], TagDb.get(context).getSessionKeys(own)[0].key)
        // The trip is given a count of 3 and a 100-byte log holding the bytes 0 to 99. The status
        // block read below reports these values.
        val tag = TagDevice(own, 17).withSessionKeys(*keysOf(own)).withTrip(3, ByteArray(100) { it.toByte() })
        val access = TagSynchronousAccess()
        val gatt = connect(tag, access)
        val tagService = gatt.getService(service)
        val authorizer = TagAuthorizer(context, own, tagService.getCharacteristic(TagDevice.AUTH), access)

        // Authorization succeeded, and both the tag and the access agree on it.
        assertEquals(null, authorize(authorizer))
        assertTrue(tag.isAuthorized)
        assertTrue(access.isTagAuthorized)

        // A signed, encrypted command reaches the tag as it was written.
        assertTrue(access.write(tagService.getCharacteristic(TagDevice.COMMAND), byteArrayOf(0x10, 0), TagSynchronousAccess.WriteMode.Authenticated))
        assertEquals("keepalive", tag.received().last())
        // The tag's encrypted notifications are read back: its status block.
        val transfer = TransferSource(access)
        // The transfer source is registered with the access and initialised on the GATT before any
        // log chunk is read.
        access.setTransfer(transfer)
        assertTrue(transfer.initialise(gatt))
        // Type 2 returns the status block. Its CRC must pass before it is parsed.
        val chunk = access.readLogChunk(2, 0, 0, false)
        assertNotNull(chunk)
        assertTrue(chunk.crcOk)
        val status = TagStatus(TagStatus.parseMac(chunk.data), chunk, null)
        assertEquals(own, status.tagMacAddress)
        assertEquals(3, status.tripCount)
        // logEnd 100 equals the length of the log given to withTrip.
        assertEquals(100L, status.logEnd)
        // Type 1 reads the trip log itself, and it comes back byte for byte.
        assertArrayEquals(ByteArray(100) { it.toByte() }, access.readLogChunk(1, 0, 1024, false).data)
    }

    @Test
    fun withoutSavedKeysTheServerAuthorizesTheConnection() {
        // The server state lasts for the whole process, so the test counts records before it
        // starts.
        val before = SdkFixture.server.state().records("tag_authorizations").size
        // Unlike the first test, the tag list is not fetched, so authorization goes to the server.
        val tag = TagDevice(own, 17).withSessionKeys(*keysOf(own))
        val access = TagSynchronousAccess()
        val gatt = connect(tag, access)

        assertEquals(null, authorize(TagAuthorizer(context, own, gatt.getService(service).getCharacteristic(TagDevice.AUTH), access)))
        assertTrue(tag.isAuthorized)
        // Exactly one authorization record is added, and the second server key ends up in TagDb.
        assertEquals(before + 1, SdkFixture.server.state().records("tag_authorizations").size)
        assertEquals(keysOf(own)[1], TagDb.get(context).getSessionKeys(own)[1].key)
    }

    @Test
    fun aTagNotOnTheAccountIsRefusedByTheServer() {
        // The tag holds a key, but its address is not on the account.
        val tag = TagDevice(unlinked, 17).withSessionKeys("00112233445566778899aabbccddeeff")
        val access = TagSynchronousAccess()
        val gatt = connect(tag, access)

        val error = authorize(TagAuthorizer(context, unlinked, gatt.getService(service).getCharacteristic(TagDevice.AUTH), access))
        // The cast fails the test if authorize reported some other kind of error.
        assertEquals(TagAuthorizer.AuthorizeResult.FAIL_SERVER_REJECTION, (error as TagAuthorizer.AuthorizeException).result)
        assertTrue(!tag.isAuthorized)
        // Unauthorized, the tag takes no commands.
        assertTrue(!access.write(gatt.getService(service).getCharacteristic(TagDevice.COMMAND), byteArrayOf(0x10, 0), TagSynchronousAccess.WriteMode.Authenticated))
    }

    @Test
    fun keysTheTagDoesNotHoldAreRefusedByTheTag() {
        // Saves a key for own that differs from the key the tag holds.
        TagDb.get(context).setSessionKeys(own, com.talvario.sdk.internal.types.TagSessionKey("00112233445566778899aabbccddeeff", "x"), null)
        val tag = TagDevice(own, 17).withSessionKeys("ffeeddccbbaa99887766554433221100")
        val access = TagSynchronousAccess()
        val gatt = connect(tag, access)

        val error = authorize(TagAuthorizer(context, own, gatt.getService(service).getCharacteristic(TagDevice.AUTH), access))
        assertEquals(TagAuthorizer.AuthorizeResult.FAIL_TAG_REJECTION, (error as TagAuthorizer.AuthorizeException).result)
        // The first two things the tag received are two refused authorizations.
        assertEquals(listOf("refused:auth", "refused:auth"), tag.received().take(2))
    }
}
