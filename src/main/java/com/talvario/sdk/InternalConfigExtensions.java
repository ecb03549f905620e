/*
 * Gives read access to feature flags, configuration JSON strings and tag mule limits.
 */
package com.talvario.sdk;

import android.content.Context;

/**
 * The internal settings the SDK's Kotlin parts read, outside InternalConfiguration's package.
 */
public interface InternalConfigExtensions {

    boolean isBtPersistentScanEnabled();

    boolean isCompanionDeviceManagerEnabled();

    boolean isDataCollectionOneCmt();

    boolean isJavaSideSensorCollectionEnabled();

    boolean isFilterEngineClockJumpControlEnabled();

    boolean isFailFastEnabled();

    String getFilterEngineConfigJson();

    String getSensorFlowConfigJson();

    long getMaxTickUploadFileSize();

    boolean isTagMuleModeEnabled();

    boolean isTagMuleBackgroundRestrictedEnabled();

    long getTagMuleIgnoreReconnectMillis();

    long getTagMuleMaxBytesPerDay();

    long getTagMuleConnDelayMillis();

    /**
     * Each call builds a new InternalConfigExtensionsImpl with no caching, so callers may keep one
     * or ask again with the same effect.
     */
    static InternalConfigExtensions get(Context context) {
        return new InternalConfigExtensionsImpl(context);
    }
}
