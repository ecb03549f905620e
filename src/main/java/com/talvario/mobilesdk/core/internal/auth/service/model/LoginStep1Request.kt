/*
 * Request body for the first login step, which identifies the user by email, account id or mobile
 * number, each optional.
 */
package com.talvario.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginStep1Request(
    private val email: String? = null,
    @SerialName("account_id") private val accountId: String? = null,
    private val mobile: String? = null,
)
