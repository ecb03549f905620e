package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.AuthPinResponse
import com.talvario.sdk.types.DeauthorizeDeviceResponse
import com.talvario.sdk.types.RequestPinRequest
import com.talvario.sdk.types.RequestPinResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun signsInWithAPinTheServerSentAndSignsOut() {
        SdkFixture.init(context)
        val users = UserManager.get(context)
        val ids = Recorder<Long>()
        users.subscribe(ids)

        Recorder<RequestPinResponse>().also { assertTrue(users.requestPin(RequestPinRequest.withEmail("dana@example.com"), it)) }.single()
        val pin = SdkFixture.server.state().pinFor("dana@example.com")
        val signedIn = Recorder<AuthPinResponse<*>>()
            .also { assertTrue(users.authenticatePin(AuthPinRequest(pin).withEmail("dana@example.com"), it)) }.single()

        assertEquals("dana@example.com", signedIn.profile.email)
        assertTrue(users.isAuthenticated)
        assertEquals(1001L, users.userID)
        assertEquals("dana@example.com", users.userEmail)

        Recorder<DeauthorizeDeviceResponse>().also { assertTrue(users.deauthorize(it)) }.single()
        ids.awaitUntil { ids.items.size == 3 }
        assertEquals(listOf(0L, 1001L, 0L), ids.items)
        assertFalse(users.isAuthenticated)
    }
}
