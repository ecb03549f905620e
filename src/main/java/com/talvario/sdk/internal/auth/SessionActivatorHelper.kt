/*
 * Uploads an event with the session and user IDs and an empty map, and blocks the calling thread
 * until the suspending upload returns.
 */
package com.talvario.sdk.internal.auth

import com.talvario.mobilesdk.core.internal.EventUploader

import kotlinx.coroutines.runBlocking

class SessionActivatorHelper(private val sessionActivator: EventUploader) {
    fun activateSession(sessionId: String, userId: String, shortUserId: Long) {
        runBlocking { sessionActivator.uploadEvent(sessionId, userId, shortUserId, mapOf()) }
    }
}
