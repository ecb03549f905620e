/*
 * Request body for refreshing a session id, carrying only the required auth code under the key
 * auth_code.
 */
package com.talvario.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionIdRefreshRequest(
    @SerialName("auth_code") private val authCode: String
)
