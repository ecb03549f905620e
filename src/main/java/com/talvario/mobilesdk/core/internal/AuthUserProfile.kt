/*
 * Immutable user profile held inside the SDK; only shortUserId is required, and every other field
 * may be null.
 */
package com.talvario.mobilesdk.core.internal

internal data class AuthUserProfile(
    val shortUserId: Long,
    val mobile: String?,
    val email: String?,
    val accountId: String?,
    val registrationDatetime: String?,
    val registrationDate: String?,
    val firstName: String?,
    val lastName: String?,
    val tagUser: Boolean?,
    val handleSuffix: String?,
    val customerMode: String?,
)
