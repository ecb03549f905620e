/*
 * Session credentials for a signed-in user; refreshToken is the only optional field.
 */
package com.talvario.mobilesdk.core.internal

internal data class SessionToken(
    val sessionId: String,
    val refreshToken: String?,
    val userId: String,
    val shortUserId: Long,
    val extraFields: Map<String, String>
)
