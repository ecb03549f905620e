package com.talvario.sdk.internal.user

/**
 * Tells the SDK's receivers that the signed-in user changed (0 when signed out).
 */
interface BroadcastSender {
    fun sendAuthStateChanged(shortUserId: Long)
}
