/*
 * Successful SessionTokenOutcome carrying session and user identifiers plus extra fields.
 */
package com.talvario.mobilesdk.core.internal

data class ValidSession(val sessionId: String, val userId: String, val shortUserId: Long, val extraFields: Map<String, Any>) : SessionTokenOutcome()
