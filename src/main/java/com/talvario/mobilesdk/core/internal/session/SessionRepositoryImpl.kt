/*
 * Wraps a SessionManager store and a SessionRefreshApi behind SessionRepository. loadSession,
 * saveSession, clearSession and refreshSessionId all take one shared Mutex, so none of them
 * interleave with each other. The writing paths also run under NonCancellable. observeSession
 * skips the lock and maps each stored nullable token to a SessionTokenOutcome on the io
 * dispatcher.
 */
package com.talvario.mobilesdk.core.internal.session

import com.talvario.mobilesdk.core.api.generic.error.NotAuthenticatedError
import com.talvario.mobilesdk.core.internal.CoroutineDispatchers
import com.talvario.mobilesdk.core.internal.SessionManager
import com.talvario.mobilesdk.core.internal.SessionRefreshApi
import com.talvario.mobilesdk.core.internal.SessionRepository
import com.talvario.mobilesdk.core.internal.SessionToken
import com.talvario.mobilesdk.core.internal.toOutcome
import com.talvario.mobilesdk.core.internal.SessionTokenOutcome
import com.talvario.mobilesdk.core.internal.auth.service.model.SessionIdRefreshRequest
import com.talvario.mobilesdk.core.internal.session.service.model.RefreshSessionResponse
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class SessionRepositoryImpl(
    private val dispatchers: CoroutineDispatchers,
    private val tokenRepository: SessionManager,
    private val refreshSessionService: SessionRefreshApi
) : SessionRepository {

    /**
     * Mutex is not reentrant, so code inside withLock must not call another locking method of this
     * class, or it suspends forever.
     */
    private val mutex = Mutex()

    /**
     * Each upstream token is converted inside emit, so the downstream collector sees one outcome
     * per stored value, in order.
     */
    class SessionFlow(private val flow: Flow<SessionToken?>) : Flow<SessionTokenOutcome> {
        override suspend fun collect(collector: FlowCollector<SessionTokenOutcome>) {
            flow.collect(SessionFlowCollector(collector))
        }

        class SessionFlowCollector(
            private val collector: FlowCollector<SessionTokenOutcome>
        ) : FlowCollector<SessionToken?> {
            override suspend fun emit(value: SessionToken?) {
                collector.emit(value.toOutcome())
            }
        }
    }

    // Writes run non-cancellable so a stored session is never left half-updated.
    override suspend fun saveSession(token: SessionToken) {
        withContext(NonCancellable) {
            mutex.withLock {
                tokenRepository.saveSession(token)
            }
        }
    }

    override suspend fun clearSession() {
        withContext(NonCancellable) {
            mutex.withLock {
                tokenRepository.clearSession()
            }
        }
    }

    /**
     * distinctUntilChanged compares outcomes with equals, so two equal tokens in a row emit once;
     * flowOn moves only the upstream work to the io dispatcher.
     */
    override fun observeSession(): Flow<SessionTokenOutcome> {
        return SessionFlow(tokenRepository.observeSession())
            .distinctUntilChanged()
            .flowOn(dispatchers.ioDispatcher)
    }

    /**
     * A read is not NonCancellable, so cancelling while waiting for the lock simply abandons it.
     */
    override suspend fun loadSession(): SessionToken? {
        return mutex.withLock {
            tokenRepository.loadSession()
        }
    }

    override suspend fun refreshSessionId(sessionId: String) {
        withContext(NonCancellable) {
            mutex.withLock {
                // The stored session is saved again, with only its session id replaced, once the
                // call returns; no stored session means NotAuthenticatedError and no request.
                val session = tokenRepository.loadSession() ?: throw NotAuthenticatedError()
                // The lock is held across this network call, so a slow reply delays every other
                // locked call; if it throws, nothing is saved.
                val response: RefreshSessionResponse =
                    refreshSessionService.refreshSession(SessionIdRefreshRequest(sessionId))
                // Every other field keeps the value loaded before the request.
                tokenRepository.saveSession(session.copy(sessionId = response.sessionId))
            }
        }
    }
}
