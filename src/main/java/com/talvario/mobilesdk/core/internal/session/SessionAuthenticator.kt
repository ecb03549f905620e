/*
 * Implements EventUploader as a login step. The token and user ids become a SessionToken, which is
 * saved through SessionRepository. The call then suspends until the state of AuthenticationManager
 * emits LoggedIn.
 */
package com.talvario.mobilesdk.core.internal.session

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState
import com.talvario.mobilesdk.core.internal.EventUploader
import com.talvario.mobilesdk.core.internal.SessionRepository
import com.talvario.mobilesdk.core.internal.SessionToken
import kotlinx.coroutines.flow.first

class SessionAuthenticator(
    private val sessionManager: SessionRepository,
    private val authenticationManager: AuthenticationManager,
) : EventUploader {
    override suspend fun uploadEvent(
        token: String,
        publicUserId: String,
        privateMobilesdkUserId: Long,
        extraFields: Map<String, String>?
    ) {
        // No refresh token is stored; extraFields are kept as given, null as none.
        val sessionToken = SessionToken(
            sessionId = token,
            refreshToken = null,
            userId = publicUserId,
            shortUserId = privateMobilesdkUserId,
            extraFields = extraFields.orEmpty()
        )
        // The wait below returns on the first LoggedIn value; if the flow completes without one,
        // first throws NoSuchElementException.
        sessionManager.saveSession(sessionToken)

        // Block until the state actually flips to LoggedIn.
        authenticationManager.state
            .first { state -> state is AuthenticationState.LoggedIn }
    }
}
