/*
 * Runs legacy session migrations only when no session is stored. reset blocks the caller to read
 * the first value emitted by the DAO's session token flow. Only if that value is null does it call
 * isConnected on each migration in list order, stopping at the first that returns true. An empty
 * list or an existing session leaves everything untouched.
 */
package com.talvario.mobilesdk.core.internal.session.migration

import com.talvario.mobilesdk.core.internal.ConnectivityChecker
import com.talvario.mobilesdk.core.internal.CoroutineDispatchers
import com.talvario.mobilesdk.core.internal.Resettable
import com.talvario.mobilesdk.core.internal.SdkLogger
import com.talvario.mobilesdk.core.internal.SessionTokenDao
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SessionMigrationRunner(migrations: List<ConnectivityChecker>,
                             private val dao: SessionTokenDao,
                             private val dispatchers: CoroutineDispatchers
) : Resettable {
    /**
     * The order of the constructor list sets which migration is tried first.
     */
    private val migrations: List<ConnectivityChecker> = migrations
    override fun reset() {
        val exceptionHandler = SessionMigratorExceptionHandler()

        val anyActiveSession = runBlocking(dispatchers.computationDispatcher + exceptionHandler) {
            dao.observeSessionToken().first()
        }

        // Only migrate when no session exists; stop at the first migration that succeeds.
        if (anyActiveSession == null) {
            for (migration in migrations) {
                if (migration.isConnected()) {
                    break
                }
            }
        }
    }

    /**
     * Logs at warn level under the SessionMigratorImpl tag; a null message becomes "null".
     */
    private class SessionMigratorExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            SdkLogger.warn("SessionMigratorImpl", exception.message.toString(), e = exception)
        }
    }
}
