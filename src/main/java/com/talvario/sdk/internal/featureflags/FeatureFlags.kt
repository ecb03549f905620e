package com.talvario.sdk.internal.featureflags

/**
 * Switches read once per process from the configuration.
 */
interface FeatureFlags {
    /**
     * Whether data is collected by the sensor engine rather than the older collectors.
     */
    val dataCollectionOneCmt: Boolean
}
