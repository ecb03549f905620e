/*
 * OkHttp interceptor publishing the numeric X-Cmt-Timestamp header of each response as a Long.
 */
package com.talvario.mobilesdk.core.internal

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

internal class ServerTimeInterceptor
@Inject
constructor(private val serverTimePublisher: LongEventSink) : Interceptor {
    companion object {

        private const val HEADER_TIMESTAMP = "X-Cmt-Timestamp"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val timestampHeader = response.headers[HEADER_TIMESTAMP]

        // Absent or non-integer values like "12.5" make toLongOrNull return null and are not
        // emitted.
        timestampHeader?.toLongOrNull()?.let(serverTimePublisher::emit)

        return response
    }
}
