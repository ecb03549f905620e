package com.talvario.sdk.internal.service

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * A ForegroundServiceLauncher that just starts the foreground
 * service the usual, less-complicated way.
 */
class AlwaysLaunchingForegroundServiceLauncher(private val serviceStarter: ServiceStarter) : ForegroundServiceLauncher {
    /**
     * Starts at once, without checking app importance or battery-optimization state.
     */
    override fun startForegroundService(intent: Intent) {
        serviceStarter.start(intent)
    }

    override fun unblockStartForegroundService(from: String) {
        // Nothing to unblock in this implementation
    }

    override fun onStartForegroundSuccess() {
    }

    /**
     * Rethrows the failure to the caller. This launcher never defers or retries a start.
     */
    override fun onStartForegroundError(exception: Exception) {
        throw exception
    }

    override fun runRetriesIn(scope: CoroutineScope) {
    }
}
