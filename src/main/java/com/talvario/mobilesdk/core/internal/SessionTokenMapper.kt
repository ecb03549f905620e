/*
 * Converts session tokens to and from their database entity field by field; a null entity maps to
 * a null token.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.internal.database.model.SessionTokenEntity

internal fun SessionToken.toEntity() = SessionTokenEntity(
    sessionId = sessionId,
    refreshToken = refreshToken,
    userId = userId,
    shortUserId = shortUserId,
    extraFields = extraFields,
)

internal fun SessionTokenEntity?.toSessionToken() = this?.let {
SessionToken(
    sessionId = it.sessionId,
    refreshToken = it.refreshToken,
    userId = it.userId,
    shortUserId = it.shortUserId,
    extraFields = it.extraFields,
)
}

/**
 * A null token yields the shared DefaultState.instance; otherwise ValidSession carries every field
 * except refreshToken.
 */
internal fun SessionToken?.toOutcome(): SessionTokenOutcome {
    return this?.run { ValidSession(this.sessionId, this.userId, this.shortUserId, this.extraFields) }
        ?: DefaultState.instance
}
