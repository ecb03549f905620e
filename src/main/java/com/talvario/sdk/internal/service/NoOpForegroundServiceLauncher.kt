/*
 * Implements the launcher contract by ignoring every call, except that a reported start error is
 * rethrown to the caller.
 */
package com.talvario.sdk.internal.service

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * No-op implementation of [ForegroundServiceLauncher].
 */
internal class NoOpForegroundServiceLauncher : ForegroundServiceLauncher {
    override fun startForegroundService(intent: Intent) = Unit

    override fun unblockStartForegroundService(from: String) = Unit

    override fun onStartForegroundSuccess() = Unit

    override fun onStartForegroundError(exception: Exception) {
        throw exception
    }

    /**
     * No retry collector is started, so nothing runs in scope.
     */
    override fun runRetriesIn(scope: CoroutineScope) = Unit
}
