/*
 * Runs user sign-in, registration, session refresh and sign-out, built on an AuthenticationManager
 * state flow and an app-server pass-through requester. PIN request, PIN login and session refresh
 * run as coroutines on the global scope, and each reports one result or a converted error to an Rx
 * observer. Preregister, register, login_step2 and deauthorize post to server endpoints and react
 * in response hooks. The Boolean entry points first check the cached auth state and return false
 * without any request when it doesn't fit. Logins and registrations push the received profile into
 * ProfileSetter, and every sign-out path ends in authManager.logout.
 */
package com.talvario.sdk.internal.user

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.mobilesdk.core.api.auth.model.UserIdentifier
import com.talvario.mobilesdk.core.api.generic.error.NotAuthenticatedError
import com.talvario.mobilesdk.core.internal.AuthUserProfile
import com.talvario.mobilesdk.core.internal.EventFlowProvider
import com.talvario.mobilesdk.core.internal.EventUploader
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.internal.di.GlobalScope
import com.talvario.sdk.internal.profile.ProfileSetter
import com.talvario.sdk.internal.types.DateDeserializer
import com.talvario.sdk.internal.util.currentValue
import com.talvario.sdk.security.SecretsProvider
import com.talvario.sdk.security.sessionId
import com.talvario.sdk.types.AppServerResponseObserver
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.AuthPinResponse
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.DeauthorizeDeviceRequest
import com.talvario.sdk.types.DeauthorizeDeviceResponse
import com.talvario.sdk.types.NetworkException
import com.talvario.sdk.types.PreregisterResponse
import com.talvario.sdk.types.RefreshSessionResponse
import com.talvario.sdk.types.RegisterResponse
import com.talvario.sdk.types.RequestPinRequest
import com.talvario.sdk.types.RequestPinResponse
import com.talvario.sdk.util.Dispatchers
import com.talvario.sdk.util.OneCmtErrorConverter
import com.talvario.sdk.util.defaultPolicy
import com.talvario.sdk.util.hook
import com.talvario.sdk.util.initToSuccess
import com.talvario.sdk.util.observe
import com.talvario.sdk.util.withErrorConverter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import io.reactivex.Observer

internal class UserManagerOneCmt(
    private val authManager: AuthenticationManager,
    private val sessionActivator: EventUploader,
    private val authUserProfileManager: EventFlowProvider,
    private val secretsProvider: SecretsProvider,
    @GlobalScope private val scope: CoroutineScope,
    private val dispatchers: Dispatchers,
    private val passThruRequester: PassThruRequester,
    private val config: Configuration,
    private val errorConverter: OneCmtErrorConverter,
    private val profileSetter: ProfileSetter,
) : UserManagerInterface {
    /**
     * Holds the latest auth state gathered on the global scope, so isAuthenticated can be read
     * synchronously without collecting the flow.
     */
    private val authState by currentValue(authManager.state, scope)

    /**
     * Picks the first present field in this order: email, accountId, zaId, then mobile; zaId is
     * sent as an AccountId too. A request with both email and mobile gives Email. If all are null,
     * error throws IllegalStateException.
     */
    private fun identifierFor(request: RequestPinRequest): UserIdentifier {
        request.email?.let { return UserIdentifier.Email(it) }
        request.accountId?.let { return UserIdentifier.AccountId(it) }
        request.zaId?.let { return UserIdentifier.AccountId(it) }
        request.mobile?.let { return UserIdentifier.PhoneNumber(it) }

        error("Invalid RequestPinRequest")
    }

    /**
     * Uses the same priority as the RequestPinRequest overload. It is called before observe, so a
     * request with no identifier throws to the caller rather than reaching the observer.
     */
    private fun identifierFor(request: AuthPinRequest): UserIdentifier {
        request.email?.let { return UserIdentifier.Email(it) }
        request.accountId?.let { return UserIdentifier.AccountId(it) }
        request.zaId?.let { return UserIdentifier.AccountId(it) }
        request.mobile?.let { return UserIdentifier.PhoneNumber(it) }

        error("Invalid AuthPinRequest")
    }

    /**
     * Returns true once the work is scheduled, not when it finishes; the outcome reaches the
     * observer later.
     */
    override fun requestPin(request: RequestPinRequest, observer: Observer<Any?>): Boolean {
        if (isAuthenticated()) {
            CLog.w(TAG, "requestPin called when the user is already authenticated")
            return false
        }

        val identifier = identifierFor(request)
        scope.observe(observer.withErrorConverter(errorConverter), dispatchers, defaultPolicy()) {
            // The success response is built through its no-arg constructor before the call. If
            // requestPin throws, the response is dropped and the converted error goes to the
            // observer instead.
            val response = RequestPinResponse::class.java.newInstance().apply { initToSuccess() }
            authManager.requestPin(identifier)
            response
        }
        return true
    }

    override fun authenticatePin(request: AuthPinRequest, observer: Observer<Any?>): Boolean {
        if (isAuthenticated()) {
            CLog.w(TAG, "authenticatePin called when the user is already authenticated")
            return false
        }

        val identifier = identifierFor(request)
        scope.observe(observer.withErrorConverter(errorConverter), dispatchers, defaultPolicy()) {
            // Profile collection starts before login, so a profile event emitted during login is
            // not missed.
            val authUserProfile = async { authUserProfileManager.events.first() }
            authManager.login(identifier, request.authCode)
            // Suspends until the state flow reaches LoggedIn, which supplies the user id and
            // session id for the response.
            val loggedInState = authManager.state.filterIsInstance<AuthenticationState.LoggedIn>().first()

            // The response is completed only after both the first profile event and the LoggedIn
            // state have arrived.
            val profile = authUserProfile.await().toCoreProfile()
            profileSetter.set(profile)

            val authPinResponse = AuthPinResponse(loggedInState.userId, loggedInState.sessionId(), false, profile)
            authPinResponse.initToSuccess()

            return@observe authPinResponse
        }
        return true
    }

    override fun subscribe(observer: Observer<Any?>) {
        secretsProvider.subscribe(observer)
    }

    override fun preregister(profile: CoreProfile, observer: Observer<Any?>): Boolean {
        if (isAuthenticated()) {
            CLog.w(TAG, "preregister called when the user is already authenticated")
            return false
        }

        val responseType = object : TypeToken<PreregisterResponse<CoreProfile>>() {}.type
        preregister<CoreProfile>(CoreProfile::class.java, profile, responseType, AppServerResponseObserver(observer))
        return true
    }

    override fun register(profile: CoreProfile, observer: Observer<Any?>): Boolean {
        if (isAuthenticated()) {
            CLog.w(TAG, "register called when the user is already authenticated")
            return false
        }

        val responseType = object : TypeToken<RegisterResponse<CoreProfile>>() {}.type
        register<CoreProfile>(CoreProfile::class.java, profile, responseType, AppServerResponseObserver(observer))
        return true
    }

    override fun refreshSessionId(authCode: String, responseObserver: Observer<Any?>) {
        scope.observe(responseObserver.withErrorConverter(errorConverter), dispatchers, defaultPolicy()) {
            // Throws NotAuthenticatedError when the current state isn't LoggedIn, and that error
            // is delivered through the observer.
            val currentSessionId = loggedIn(authManager).sessionId()
            // Completes once the state carries a session id other than the current one
            val nextSessionId = async {
                loggedIn(
                    authManager.state
                        .first { loggedIn(it).sessionId() != currentSessionId }
                ).sessionId()
            }
            // The waiter above is already collecting before the refresh starts, so the new session
            // emission can't slip past. If the state leaves LoggedIn while waiting, loggedIn in
            // the predicate throws NotAuthenticatedError.
            authManager.refreshSessionId(authCode)
            val response = RefreshSessionResponse(nextSessionId.await())
            response.initToSuccess()
            response
        }
    }

    /**
     * Its Nothing return type lets the overrides below satisfy any declared return type. Every
     * call throws IllegalStateException.
     */
    private fun unsupported(): Nothing {
        error("Deprecated, should not be used")
    }

    override fun setSessionId(unencryptedSessionId: String) = unsupported()
    override fun setUserID(userSecret: String, userID: Long, sessionId: String) = unsupported()
    /**
     * Read from the secrets provider, not from the auth state flow.
     */
    override fun getUserID(): Long =
        secretsProvider.userID

    override fun isAuthenticated(): Boolean =
        authState is AuthenticationState.LoggedIn

    override fun getSecretsProvider(): SecretsProvider = secretsProvider

    @Suppress("UNCHECKED_CAST")
    override fun <T : CoreProfile> authenticatePin(request: AuthPinRequest, responseType: Type, observer: Observer<Any?>) {
        CLog.v("UserManager", "authenticatePin $request")
        passThruRequester.post("/mobile/v3/login_step2", null, request, AuthPinRequest::class.java, null, null, responseType, observer.hook { response: AuthPinResponse<T> ->
            runBlocking {
                // If sessionId, userID or profile is missing, requireNotNull throws
                // IllegalArgumentException before anything is uploaded.
                sessionActivator.uploadEvent(requireNotNull(response.sessionId), requireNotNull(response.userID), requireNotNull(response.profile).shortUserId, emptyMap())
                profileSetter.set(response.profile)
            }
        }, null)
    }

    override fun <T : CoreProfile> preregister(requestType: Type, profile: T, responseType: Type, observer: Observer<Any?>) {
        // Preregistration sets the profile only when the response carries one and starts no
        // session.
        passThruRequester.post("/mobile/v3/preregister", null, profile, requestType, null, null, responseType, observer.hook { response: PreregisterResponse<T> ->
            response.profile?.let { profileSetter.set(it) }
        }, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : CoreProfile> register(requestType: Type, profile: T, responseType: Type, observer: Observer<Any?>) {
        // Mirrors login_step2: a successful registration uploads the session event with the ids,
        // then stores the profile.
        passThruRequester.post("/mobile/v3/register", null, profile, requestType, null, null, responseType, observer.hook { response: RegisterResponse<T> ->
            runBlocking {
                sessionActivator.uploadEvent(requireNotNull(response.sessionId), requireNotNull(response.userID), requireNotNull(response.profile).shortUserId, emptyMap())
                profileSetter.set(response.profile)
            }
        }, null)
    }

    /**
     * Copies the listed fields into a new CoreProfile. registrationDate stays null when
     * registrationDatetime is absent.
     */
    private fun AuthUserProfile.toCoreProfile() = CoreProfile().also {
        it.accountId = accountId
        it.email = email
        it.firstName = firstName
        @Suppress("DEPRECATION")
        it.registrationDate = registrationDatetime?.let(DateDeserializer::deserialize)
        it.shortUserId = shortUserId
        it.tagUser = tagUser
    }

    override fun deauthorize(observer: Observer<Any?>): Boolean {
        // Unlike the other entry points, this one requires a logged-in user.
        if (!isAuthenticated()) {
            CLog.w(TAG, "deauthorize called when user already not authenticated")
            return false
        }
        passThruRequester.post("/mobile/v3/deauthorize_device",
            null,
            DeauthorizeDeviceRequest(config.deviceID),
            DeauthorizeDeviceRequest::class.java,
            null,
            null,
            DeauthorizeDeviceResponse::class.java,
            object : AppServerResponseObserver<DeauthorizeDeviceResponse>(observer) {
                // Logs out locally before forwarding the response, so the observer sees the
                // signed-out state.
                override fun onNext(response: DeauthorizeDeviceResponse) {
                    CLog.i(TAG, "User deauthorized with server")
                    deauthorizeLocal()
                    super.onNext(response)
                }

                override fun onError(ex: Throwable) {
                    if (ex is NetworkException) {
                        val httpCode = ex.httpCode
                        CLog.w(TAG, "deauthorize returned httpCode $httpCode")
                        // Only a 4xx reply also clears local state, such as 401 or 404. A 500 or a
                        // non-network exception leaves the session in place. The error is
                        // forwarded in every case.
                        if (httpCode in 400..499) {
                            deauthorizeLocal()
                        }
                    } else {
                        CLog.w(TAG, "deauthorize exception ${ex.message}")
                    }
                    super.onError(ex)
                }
            },
            null)
        return true
    }

    override fun deauthorizeLocal() {
        // Blocks the calling thread until logout has finished.
        runBlocking {
            authManager.logout()
        }
    }

    /**
     * Treats a NOT_AUTHORIZED server reply as a local sign-out and sends no deauthorize request.
     */
    override fun onNotAuthorizedResponse() {
        CLog.w(TAG, "Received NOT_AUTHORIZED response from server. Deauthorizing user")
        deauthorizeLocal()
    }

    /**
     * Narrows a state to LoggedIn and turns any other state into NotAuthenticatedError.
     */
    private suspend fun loggedIn(state: AuthenticationState): AuthenticationState.LoggedIn = state as? AuthenticationState.LoggedIn ?: throw NotAuthenticatedError()
    /**
     * Takes only the first value emitted by the state flow and then stops collecting.
     */
    private suspend fun loggedIn(authManager: AuthenticationManager): AuthenticationState.LoggedIn = loggedIn(authManager.state.first())

    companion object {
        private const val TAG = "UserManager"
    }
}
