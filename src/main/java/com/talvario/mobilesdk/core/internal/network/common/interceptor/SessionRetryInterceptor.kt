package com.talvario.mobilesdk.core.internal.network.common.interceptor

import com.talvario.mobilesdk.core.api.generic.error.NotAuthenticatedError
import com.talvario.mobilesdk.core.api.generic.error.ServerError
import com.talvario.mobilesdk.core.internal.SessionRepository
import com.talvario.mobilesdk.core.internal.SessionToken
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class SessionRetryInterceptor(
    private val sessionProvider: Provider<SessionRepository>
) : Interceptor {

    /**
     * Blocks the network thread until loadSession finishes, and throws NotAuthenticatedError when
     * it yields no token.
     */
    private fun requireSession(sessionManager: SessionRepository): SessionToken {
        return runBlocking { sessionManager.loadSession() }
            ?: throw NotAuthenticatedError()
    }

    /**
     * Proceeds to call a chain client with the session ID.
     *
     * @param newSessionExpected When `true`, the code assumes that the server could have
     * issued a new session, making waiting for a new session and sending a new request reasonable.
     * This check prevents retrying a request when no session ID is available.
     * Usually, when a session expires, there are two possible options:
     * - A new session was established by the app, the server reported a session expired while
     * the old session was working fine. New session is needed, so the current request should retry.
     * - A new session is not yet established by the app (via auth flow), and the old session expired.
     * It's not possible to retry the request, so the expired session error should be thrown.
     * @return `null` is returned if the session is expired, and
     * [newSessionExpected] is `true` and the session has changed during [SessionRepository.loadSession],
     * so the next retry can proceed with a new session ID.
     *
     * @throws ServerError with an expired session error code when [newSessionExpected] is false.
     */
    private fun proceedWithSession(
        chain: Interceptor.Chain,
        newSessionExpected: Boolean,
    ): Response? {
        val sessionManager = sessionProvider.get()
        val oldSession = requireSession(sessionManager)
        // Replaces any session header already on the request, so each attempt carries the current
        // session id.
        val request = chain.request().newBuilder()
            .header("X-Example-Session-id", oldSession.sessionId)
            .build()
        return try {
            chain.proceed(request)
        } catch (e: ServerError) {
            if (isSessionExpired(e)) {
                if (newSessionExpected) {
                    // Check if different session id is used for the next iterations, if not,
                    // there is no need to retry on the next iteration.
                    val result = if (oldSession.sessionId != requireSession(sessionManager).sessionId) {
                        // retry on another iteration
                        null
                    } else {
                        // The id is unchanged, so a retry would fail the same way; the session is
                        // cleared before the error is rethrown.
                        runBlocking {
                            sessionManager.clearSession()
                        }
                        throw e
                    }
                    result
                } else {
                    // assuming it's too late to retry this request, based on the logic above.
                    runBlocking {
                        sessionManager.clearSession()
                    }
                    throw e
                }
            } else {
                // Only error code 10 is retried, and every other server error propagates
                // unchanged.
                throw e
            }
        }
    }

    private fun isSessionExpired(e: ServerError): Boolean {
        return e.details?.errorCode == 10
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Attempts 0 to 3 may retry, while attempt 4 has newSessionExpected false, so it either
        // returns a response or throws.
        repeat(times = 5) { n ->
            val response = proceedWithSession(
                chain = chain,
                newSessionExpected = n + 1 < 5,
            )
            if (response != null) {
                return response
            }
        }
        // This is only reached if every attempt returns null, which the final attempt cannot do.
        error("Unexpected: last retry should succeed or throw")
    }

    companion object
}
