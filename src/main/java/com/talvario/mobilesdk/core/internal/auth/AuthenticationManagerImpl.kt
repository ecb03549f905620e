/*
 * Implements the SDK's authentication API as a two-step login. requestPin sends the user's phone
 * number, email or account id to ask the server for a pin. login sends the same identifier with
 * that pin, passes the returned profile to the event handler and saves the session. The
 * authentication state is derived from the session repository's observed session, and login and
 * logout both wait on that shared state flow until the matching state appears. Server errors with
 * known codes become specific auth errors, and all other server errors are rethrown unchanged.
 */
package com.talvario.mobilesdk.core.internal.auth

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.error.AccountNotFoundError
import com.talvario.mobilesdk.core.api.auth.error.ExpiredPinError
import com.talvario.mobilesdk.core.api.auth.error.InvalidPinError
import com.talvario.mobilesdk.core.api.auth.error.InvalidUserIdentifierError
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.mobilesdk.core.api.auth.model.UserIdentifier
import com.talvario.mobilesdk.core.api.generic.error.ServerError
import com.talvario.mobilesdk.core.internal.CoroutineDispatchers
import com.talvario.mobilesdk.core.internal.DefaultState
import com.talvario.mobilesdk.core.internal.EventHandler
import com.talvario.mobilesdk.core.internal.LoginApi
import com.talvario.mobilesdk.core.internal.toSessionToken
import com.talvario.mobilesdk.core.internal.SessionRepository
import com.talvario.mobilesdk.core.internal.isValid
import com.talvario.mobilesdk.core.internal.toAuthUserProfile
import com.talvario.mobilesdk.core.internal.ValidSession
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep1Request
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AuthenticationManagerImpl(
    dispatchers: CoroutineDispatchers,
    scope: CoroutineScope,
    private val authenticationService: LoginApi,
    private val sessionManager: SessionRepository,
    private val authUserProfileExposer: EventHandler
) : AuthenticationManager {

    /**
     * This flow is built on first access. stateIn with WhileSubscribed shares one upstream while
     * collectors exist and stops it when none remain. The null initial value is filtered out, so
     * collectors receive nothing until the first session has been mapped.
     */
    private val stateFlow: Flow<AuthenticationState> by lazy {
        sessionManager.observeSession()
            .map {
                // Any session that is not a ValidSession maps to LoggedOut. For LoggedIn, the
                // session id is added under the key "sessionId", which replaces an extra field
                // with that same key.
                when (it) {
                    is ValidSession -> AuthenticationState.LoggedIn(
                        userId = it.userId,
                        shortUserId = it.shortUserId,
                        attributes = it.extraFields + ("sessionId" to it.sessionId)
                    )
                    else -> AuthenticationState.LoggedOut
                }
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.ioDispatcher)
            .stateIn(scope, started = SharingStarted.WhileSubscribed(), initialValue = null)
            .filterNotNull()
    }

    override fun getState(): Flow<AuthenticationState> = stateFlow

    override suspend fun logout() {
        sessionManager.clearSession()
        // Suspends until the state flow reports LoggedOut, so the caller resumes only after the
        // cleared session has reached the derived state.
        stateFlow.first { it is AuthenticationState.LoggedOut }
    }

    override suspend fun refreshSessionId(sessionId: String) {
        try {
            sessionManager.refreshSessionId(sessionId)
        } catch (e: ServerError) {
            // Code 4 becomes ExpiredPinError and code 5 becomes InvalidPinError. A ServerError
            // with no details, or with any other code, is rethrown as it is.
            throw when (e.details?.errorCode) {
                4 -> ExpiredPinError()
                5 -> InvalidPinError()
                else -> e
            }
        }
    }

    override suspend fun requestPin(identifier: UserIdentifier) {
        // Validation runs before the try block, so InvalidUserIdentifierError is thrown without a
        // network call and is never remapped.
        if (!identifier.isValid()) {
            throw InvalidUserIdentifierError()
        }
        try {
            // Each identifier type fills exactly one of mobile, email or accountId in the request.
            val loginStep1Request = when (identifier) {
                is UserIdentifier.PhoneNumber -> LoginStep1Request(
                    mobile = identifier.phoneNumber
                )
                is UserIdentifier.Email -> LoginStep1Request(
                    email = identifier.email
                )
                is UserIdentifier.AccountId -> LoginStep1Request(
                    accountId = identifier.accountId
                )
            }
            authenticationService.loginStep1(loginStep1Request)
        } catch (e: ServerError) {
            // In this step only code 3 is remapped, to AccountNotFoundError.
            throw if (e.details?.errorCode == 3) AccountNotFoundError() else e
        }
    }


    override suspend fun login(identifier: UserIdentifier, pin: String) {
        if (!identifier.isValid()) {
            throw InvalidUserIdentifierError()
        }
        try {
            val loginStep2Request = when (identifier) {
                is UserIdentifier.PhoneNumber -> LoginStep2Request(
                    mobile = identifier.phoneNumber,
                    authCode = pin
                )
                is UserIdentifier.Email -> LoginStep2Request(
                    email = identifier.email,
                    authCode = pin
                )
                is UserIdentifier.AccountId -> LoginStep2Request(
                    accountId = identifier.accountId,
                    authCode = pin
                )
            }

            // The profile is handed to the event handler before the session is saved.
            authenticationService.loginStep2(loginStep2Request)
                .let { loginResponse ->
                    // pass on the authenticated user's profile
                    authUserProfileExposer.handle(loginResponse.profile.toAuthUserProfile())

                    sessionManager.saveSession(loginResponse.toSessionToken())
                }
        } catch (e: ServerError) {
            // Uses the same mapping as refreshSessionId, plus code 3 for an unknown account.
            throw when (e.details?.errorCode) {
                3 -> AccountNotFoundError()
                4 -> ExpiredPinError()
                5 -> InvalidPinError()
                else -> e
            }
        }

        // Waits outside the try block until the saved session shows up as LoggedIn, so login
        // returns only once the state reflects it.
        stateFlow.first { it is AuthenticationState.LoggedIn }
    }
}
