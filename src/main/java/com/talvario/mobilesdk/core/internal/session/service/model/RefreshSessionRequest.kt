/*
 * Serializable body holding an auth code, encoded under the auth_code name.
 */
package com.talvario.mobilesdk.core.internal.session.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshSessionRequest(
    @SerialName("auth_code")
    val authCode: String
)
