package com.talvario.mobilesdk.core.api.generic.error

/**
 * The error body the server sends with a failed call: its numeric code, message and details.
 */
public data class ErrorDetails(
    val errorCode: Int,
    val errorMessage: String?,
    val errorDetails: String?,
)
