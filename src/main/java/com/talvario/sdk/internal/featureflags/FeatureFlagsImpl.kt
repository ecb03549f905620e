/*
 * Reads the one-CMT data collection flag from the internal config once, at construction.
 */
package com.talvario.sdk.internal.featureflags

import com.talvario.sdk.InternalConfigExtensions

internal class FeatureFlagsImpl(
    internalConfig: InternalConfigExtensions
) : FeatureFlags {

    override val dataCollectionOneCmt: Boolean = internalConfig.isDataCollectionOneCmt

}
