package com.talvario.sdk.internal.service

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the SDK's foreground service where the platform allows it, holding back starts it would
 * refuse until an allowed moment.
 */
interface ForegroundServiceLauncher {
    fun startForegroundService(intent: Intent)

    /**
     * Something that allows a start happened (named by from); held-back starts may run now.
     */
    fun unblockStartForegroundService(from: String)

    fun onStartForegroundSuccess()

    fun onStartForegroundError(exception: Exception)

    fun runRetriesIn(scope: CoroutineScope)
}
