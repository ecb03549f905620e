package com.talvario.sdk.internal.service

import android.content.Context
import android.content.Intent
import com.talvario.sdk.CLog
import com.talvario.sdk.types.Configuration

/**
 * Starts the service as a foreground service, or as a plain background service when the
 * configuration says it runs in the background; stops it by its component.
 */
class ServiceStarterImpl(
    private val context: Context,
    private val configuration: Configuration,
    private val serviceIntentFactory: ServiceIntentFactory,
) : ServiceStarter {

    override fun start(intent: Intent) {
        if (configuration.doesServiceRunInBackground()) {
            CLog.i(TAG, "startService $intent")
            context.startService(intent)
        } else {
            CLog.i(TAG, "startForegroundService $intent")
            context.startForegroundService(intent)
        }
    }

    override fun stop() {
        val intent = serviceIntentFactory.createIntent(Intent())
        CLog.i(TAG, "stopService ${intent.component}")
        context.stopService(intent)
    }

    private companion object {
        const val TAG = "ServiceStarter"
    }
}
