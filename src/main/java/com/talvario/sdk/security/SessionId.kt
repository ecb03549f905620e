package com.talvario.sdk.security

import com.talvario.mobilesdk.core.api.auth.model.AuthenticationState

/**
 * The session id the SDK core keeps among the signed-in state's attributes.
 */
fun AuthenticationState.LoggedIn.sessionId(): String =
    requireNotNull(attributes["sessionId"] as? String) { "LoggedIn state without a session id" }
