package com.talvario.sdk.internal.service

import android.content.Intent

/**
 * Starts and stops the SDK's service.
 */
interface ServiceStarter {
    fun start(intent: Intent)

    fun stop()
}
