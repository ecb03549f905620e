/*
 * Turns an auth-state change into an explicit broadcast to AuthReceiver, with the short user id
 * attached as an extra.
 */
package com.talvario.sdk.internal.user

import android.content.Context
import android.content.Intent
import com.talvario.sdk.AuthReceiver

internal class BroadcastSenderImpl(private val context: Context) :
    BroadcastSender {
    override fun sendAuthStateChanged(shortUserId: Long) =
        with(Intent(context, AuthReceiver::class.java)) {
            action = "com.talvario.action.ACTION_USER_AUTH_CHANGE"
            // A value of 0 means no user is logged in.
            putExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", shortUserId)
            context.sendBroadcast(this)
        }
}
