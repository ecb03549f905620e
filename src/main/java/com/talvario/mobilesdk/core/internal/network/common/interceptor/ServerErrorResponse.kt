/*
 * Server error body for kotlinx.serialization; error_code must be present, and a missing
 * error_message or error_details becomes null.
 */
package com.talvario.mobilesdk.core.internal.network.common.interceptor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ServerErrorResponse(
    @SerialName("error_code")
    val errorCode: Int,
    @SerialName("error_message")
    val errorMessage: String? = null,
    @SerialName("error_details")
    val errorDetails: String? = null,
)
