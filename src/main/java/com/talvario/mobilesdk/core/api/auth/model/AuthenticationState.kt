package com.talvario.mobilesdk.core.api.auth.model

/**
 * Whether a user is signed in. [LoggedIn.attributes] carries the session's extra fields and its
 * "sessionId".
 */
public sealed class AuthenticationState {
    public data class LoggedIn(
        val userId: String,
        val shortUserId: Long,
        val attributes: Map<String, Any?>,
    ) : AuthenticationState()

    public data object LoggedOut : AuthenticationState()
}
