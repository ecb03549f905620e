package com.talvario.sdk.internal.service

import android.content.Intent

/**
 * Turns a request into the intent that starts the SDK's service; without a request, a plain
 * start.
 */
interface ServiceIntentFactory {
    fun createIntent(intent: Intent = Intent()): Intent
}
