/*
 * Session storage backed by a DAO: tokens are saved and cleared directly, while reads map cached
 * entities to SessionToken on the IO dispatcher.
 */
package com.talvario.mobilesdk.core.internal

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class SessionTokenRepositoryImpl
@Inject
constructor(
    private val dispatchers: CoroutineDispatchers,
    private val dao: SessionTokenDao,
) : SessionManager {
    override suspend fun saveSession(session: SessionToken) {
        dao.insertSessionToken(session.toEntity())
    }

    override suspend fun clearSession() {
        dao.clearSessionTokens()
    }

    override fun observeSession(): Flow<SessionToken?> = dao
        .observeSessionToken()
        .map { cached -> cached.toSessionToken() }
        .flowOn(dispatchers.ioDispatcher)

    // Returns only the first emission of observeSession, then stops collecting.
    override suspend fun loadSession(): SessionToken? = observeSession().first()
}
