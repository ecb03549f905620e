package com.talvario.gemini

/**
 * The signed-in state MainActivity publishes on the event bus once the session is known to be
 * authenticated.
 */
enum class AuthStateChange {
    AUTHENTICATED
}
