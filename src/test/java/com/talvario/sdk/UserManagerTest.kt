/*
 * The tests drive UserManager against the server held by SdkFixture, and each test calls
 * SdkFixture.init first. Where a PIN is needed, it is read from the server's state with pinFor
 * rather than from a message. Recorder objects serve as callbacks: single, await and awaitUntil
 * wait for their results, and subscribe on UserManager feeds one the user id as it changes.
 * Sessions are aged with expireSessions on the server state, while signIn and SdkFixture.restart
 * set up the signed-in and restarted cases.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import android.content.ComponentName
import app.di.AppModule
import com.talvario.sdk.internal.types.NetworkResultStatus
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.RefreshSessionResponse
import com.talvario.sdk.types.RegisterResponse
import org.junit.Assert.assertNotEquals
import org.robolectric.Shadows.shadowOf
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

        // requestPin returns true once the request is accepted, and single() then waits for its
        // one response.
        Recorder<RequestPinResponse>().also { assertTrue(users.requestPin(RequestPinRequest.withEmail("dana@example.com"), it)) }.single()
        val pin = SdkFixture.server.state().pinFor("dana@example.com")
        val signedIn = Recorder<AuthPinResponse<*>>()
            .also { assertTrue(users.authenticatePin(AuthPinRequest(pin).withEmail("dana@example.com"), it)) }.single()

        assertEquals("dana@example.com", signedIn.profile.email)
        assertTrue(users.isAuthenticated)
        assertEquals(1001L, users.userID)
        assertEquals("dana@example.com", users.userEmail)

        Recorder<DeauthorizeDeviceResponse>().also { assertTrue(users.deauthorize(it)) }.single()
        // The subscriber sees three ids in order: 0 before sign-in, 1001 once signed in, and 0
        // again after deauthorize.
        ids.awaitUntil { ids.items.size == 3 }
        assertEquals(listOf(0L, 1001L, 0L), ids.items)
        assertFalse(users.isAuthenticated)
    }

    @Test
    fun signsInWithTheAccountIdInsteadOfTheEmail() {
        SdkFixture.init(context)
        val users = UserManager.get(context)
        // Only accountId is set, so the PIN is requested and read back under "acct-1001". Signing
        // in this way gives the same user id, 1001, as the email does.
        val request = RequestPinRequest().apply { accountId = "acct-1001" }
        Recorder<RequestPinResponse>().also { users.requestPin(request, it) }.single()
        val pin = SdkFixture.server.state().pinFor("acct-1001")
        val signedIn = Recorder<AuthPinResponse<*>>().also { users.authenticatePin(AuthPinRequest(pin).withAccountId("acct-1001"), it) }.single()
        assertEquals("acct-1001", signedIn.profile.accountId)
        assertEquals(1001L, users.userID)
        // Once signed in, a further PIN request is expected to be refused at once, with requestPin
        // returning false.
        assertFalse(users.requestPin(RequestPinRequest.withEmail("dana@example.com"), Recorder<Any>()))
    }

    @Test
    fun theCoresErrorsReachTheAppAsAppServerErrorCodes() {
        SdkFixture.init(context)
        val users = UserManager.get(context)
        val unknown = Recorder<Any>().also { users.requestPin(RequestPinRequest.withEmail("nobody@example.com"), it) }.await().error
        assertEquals(AppServerErrorCode.ACCOUNT_NOT_FOUND, (unknown as AppServerResponseException).errorCode)

        Recorder<Any>().also { users.requestPin(RequestPinRequest.withEmail("sam@example.com"), it) }.single()
        // Picks a code that cannot be the live PIN: "111111" if the live PIN is "000000",
        // otherwise "000000".
        val wrongPin = if (SdkFixture.server.state().pinFor("sam@example.com") == "000000") "111111" else "000000"
        val wrong = Recorder<Any>().also { users.authenticatePin(AuthPinRequest(wrongPin).withEmail("sam@example.com"), it) }.await().error
        assertEquals(AppServerErrorCode.WRONG_AUTH_CODE, (wrong as AppServerResponseException).errorCode)
        assertEquals(400, wrong.httpCode)
        assertFalse(users.isAuthenticated)
    }

    @Test
    fun registersWithAnInviteToken() {
        SdkFixture.init(context)
        val users = UserManager.get(context)
        val badToken = CoreProfile().apply { email = "newbie@example.com"; regToken = "no-such-token" }
        // The bad token is refused first, so the same email is still free to register with a valid
        // token.
        val refused = Recorder<Any>().also { users.register(badToken, it) }.await().error as AppServerResponseException
        assertEquals(AppServerErrorCode.INVALID_REG_TOKEN, refused.errorCode)

        val profile = CoreProfile().apply { email = "newbie@example.com"; firstName = "Nia"; regToken = "DRIVE-2024" }
        val registered = Recorder<RegisterResponse<*>>().also { assertTrue(users.register(profile, it)) }.single()
        assertEquals("newbie@example.com", registered.profile.email)
        // Registration is expected to sign the user in; awaitUntil waits for that, and the
        // signed-in id must then equal the registered profile's short id.
        Recorder<Long>().also { users.subscribe(it) }.awaitUntil { users.isAuthenticated }
        assertEquals(registered.profile.shortUserId, users.userID)
    }

    @Test
    fun anExpiredSessionIsRefreshedAndAnEndedOneSignsTheUserOut() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        val users = UserManager.get(context)
        // This is the session in use before expiry. refreshSessionId swaps it for a new one, which
        // the secrets provider then holds and a profile request succeeds with.
        val oldSession = users.secretsProvider.sessionId
        SdkFixture.server.state().expireSessions("dana@example.com")

        val refreshed = Recorder<RefreshSessionResponse>().also { users.refreshSessionId(oldSession, it) }.single()
        assertNotEquals(oldSession, refreshed.sessionId)
        assertEquals(refreshed.sessionId, users.secretsProvider.sessionId)
        assertEquals(NetworkResultStatus.SUCCESS, profileTask().makeRequest())

        // A NOT_AUTHORIZED answer to the current session signs the user out.
        SdkFixture.server.state().expireSessions("dana@example.com")
        // CLIENT_ERROR is the status the task is expected to report for that answer.
        assertEquals(NetworkResultStatus.CLIENT_ERROR, profileTask().makeRequest())
        Recorder<Long>().also { users.subscribe(it) }.awaitUntil { !users.isAuthenticated }
    }

    private fun profileTask(): AppServerTask<Void, CoreProfile> {
        // Wi-Fi is connected before each task is built, and each call builds a new task on a new
        // DefaultCoreEnv.
        connectWifi(context)
        return AppServerProfileTask(DefaultCoreEnv(context))
    }

    @Test
    fun initStartsTheServiceWhenAUserIsSignedIn() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        // The signed-in state is expected to outlive the restart so that init starts CmtService.
        // nextStartedService reads that start from Robolectric's record of started services.
        SdkFixture.restart(context)
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(ComponentName(context, CmtService::class.java), started.component)
    }

    @Test
    fun initWithTheAppsConfigurationStartsTheSdkService() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        // Same case, with the configuration from the app's AppModule passed to the restart.
        SdkFixture.restart(context, configuration = AppModule().provideServiceConfiguration(context))
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(ComponentName(context, CmtService::class.java), started.component)
    }
}
