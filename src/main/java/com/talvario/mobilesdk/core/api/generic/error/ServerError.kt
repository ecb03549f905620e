package com.talvario.mobilesdk.core.api.generic.error

import java.io.IOException

/**
 * A call the server answered with a non-2xx status. An IOException, so OkHttp and Retrofit hand it
 * to the caller unchanged.
 */
public class ServerError(
    public val url: String,
    statusCode: Int,
    public val statusMessage: String,
    rawBody: String,
    errorDetails: ErrorDetails?,
) : IOException("HTTP $statusCode $statusMessage from $url: $rawBody") {
    public val httpErrorCode: Int = statusCode

    public val httpErrorMessage: String = rawBody

    /**
     * The parsed error body, or null when the body was not the server's error JSON.
     */
    public val details: ErrorDetails? = errorDetails
}
