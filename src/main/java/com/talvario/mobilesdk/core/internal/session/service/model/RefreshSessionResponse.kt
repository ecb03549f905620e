/*
 * Serializable result holding a session ID, decoded from the session_id field.
 */
package com.talvario.mobilesdk.core.internal.session.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshSessionResponse(
    @SerialName("session_id")
    val sessionId: String
)
