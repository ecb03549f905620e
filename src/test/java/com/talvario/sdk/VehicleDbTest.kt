/*
 * One test runs VehicleDb against the signed-in user's vehicles on SdkFixture's server: it reads
 * the list, adds a vehicle, links a tag to it and unlinks the tag. After each change it checks
 * both a fresh fetch from the server and VehicleDb's local lookups by tag address or vehicle id.
 * fetch passes a Recorder to getVehicles and waits for its single answer.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talvario.sdk.internal.types.SetVehicleTagRequest
import com.talvario.sdk.internal.types.SetVehicleTagResponse
import com.talvario.sdk.types.Vehicle
import com.talvario.sdk.types.VehicleType
import com.talvario.sdk.types.Vehicles
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleDbTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun fetch(db: VehicleDb): Vehicles = Recorder<Vehicles>().also { db.getVehicles(it) }.single()

    @Test
    fun getsAddsAndLinksVehiclesAndKeepsTheServersListLocally() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        val db = VehicleDb.get(context)

        val first = fetch(db).vehicles.single { it.shortVehicleId == 5001L }
        assertEquals("aa:bb:cc:00:00:01", first.tagMacAddress)
        assertEquals(VehicleType.CAR, first.vehicleType)
        assertEquals(first, db.getVehicle("aa:bb:cc:00:00:01"))

        // Vehicle id 0 with empty fields: the added vehicle is found again by its nickname, and
        // its assigned id is read from the answer.
        val car = Vehicle(0, "", "", "", "Kia", "Rio", "Test car", 1.0f, VehicleType.CAR, false, 0, 0, "", "", null,
            null, false, null, null, null)
        val added = Recorder<Vehicles>().also { db.putVehicle(car, it) }.single()
            .vehicles.single { it.nickname == "Test car" }
        assertEquals(added, db.getVehicle(added.shortVehicleId))

        Recorder<SetVehicleTagResponse>().also {
            db.linkVehicleToTag(SetVehicleTagRequest(added.shortVehicleId, "aa:bb:cc:00:00:02", "B3M9"), it)
        }.single()
        assertEquals("aa:bb:cc:00:00:02", fetch(db).vehicles.single { it.shortVehicleId == added.shortVehicleId }.tagMacAddress)
        assertEquals(added.shortVehicleId, db.getVehicle("aa:bb:cc:00:00:02").shortVehicleId)

        // Unlinking sends the tag as an explicit null.
        Recorder<SetVehicleTagResponse>().also { db.linkVehicleToTag(SetVehicleTagRequest(added.shortVehicleId, null, null), it) }.single()
        assertNull(fetch(db).vehicles.single { it.shortVehicleId == added.shortVehicleId }.tagMacAddress)
        assertNull(db.getVehicle("aa:bb:cc:00:00:02"))
        // The local cache is expected to hold at least the fixture's vehicle and the added one.
        assertTrue(db.cachedVehicles.size >= 2)
    }
}
