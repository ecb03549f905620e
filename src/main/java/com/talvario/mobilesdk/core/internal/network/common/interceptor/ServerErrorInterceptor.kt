/*
 * Turns each non-successful response into a thrown ServerError, so only successful responses pass
 * through. The error body is read as text, the response is closed, and the text is decoded and
 * mapped into ErrorDetails when it parses.
 */
package com.talvario.mobilesdk.core.internal.network.common.interceptor

import com.talvario.mobilesdk.core.api.generic.error.ErrorDetails
import com.talvario.mobilesdk.core.api.generic.error.ServerError
import com.talvario.mobilesdk.core.internal.SdkLogger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

class ServerErrorInterceptor : Interceptor {
    /**
     * Extra or loosely formatted fields in an error payload then do not make decoding fail.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            // Only what is buffered after asking for 1 MiB is read, so a longer body may be cut
            // short; a missing body gives an empty string.
            val rawBody = response.body?.source()?.run {
                request(1024L * 1024) // buffer up to 1 MiB of the body
                buffer.readUtf8()
            } ?: ""
            response.close()

            val errorDetails = parseErrorDetails(rawBody)

            throw ServerError(
                url = request.url.toString(),
                statusCode = response.code,
                statusMessage = response.message,
                rawBody = rawBody,
                errorDetails = errorDetails
            )
        }

        return response
    }

    private fun parseErrorDetails(body: String): ErrorDetails? {
        return try {
            val raw = json.decodeFromString(ServerErrorResponse.serializer(), body)
            ServerErrorMapper.toErrorDetails(raw)
        } catch (e: SerializationException) {
            SdkLogger.error(
                TAG,
                "Failed to parse server error details",
                e = e
            )
            // Undecodable text yields null details, but the raw text still goes into the
            // ServerError.
            null
        }
    }

    companion object {
        private const val TAG = "ServerErrorInterceptor"
    }
}
