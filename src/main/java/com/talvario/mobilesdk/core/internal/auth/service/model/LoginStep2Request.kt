/*
 * Request body for the second login step: the same optional identifiers as step one, plus an auth
 * code that must be given and is sent under the key auth_code.
 */
package com.talvario.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginStep2Request(
    private val email: String? = null,
    @SerialName("account_id") private val accountId: String? = null,
    private val mobile: String? = null,
    @SerialName("auth_code") private val authCode: String
)
