package com.talvario.sdk.internal.service

import android.content.Intent
import com.talvario.sdk.types.ServiceConfiguration

/**
 * Addresses each request to the trip recording service the host app configured, keeping the
 * request's action and extras.
 */
class ServiceIntentFactoryImpl(
    private val serviceConfiguration: ServiceConfiguration,
) : ServiceIntentFactory {
    override fun createIntent(intent: Intent): Intent =
        Intent(intent).setComponent(serviceConfiguration.tripRecordingService)
}
