/*
 * Maps a second-step login response to a SessionToken and takes shortUserId from its profile;
 * refreshToken is set to null and extraFields is left empty.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Response

internal fun LoginStep2Response.toSessionToken(): SessionToken {
    return SessionToken(
        sessionId = this.sessionId,
        refreshToken = null,
        userId = this.userId,
        shortUserId = this.profile.shortUserId,
        extraFields = emptyMap(),
    )
}
