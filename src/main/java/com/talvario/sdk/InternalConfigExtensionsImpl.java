/*
 * Each getter looks up InternalConfiguration for the stored context and returns one setting from
 * it, so a caller always gets the value current at call time. Nothing is cached in this object,
 * and its only state is the context. The @Inject constructor lets a dependency injector build it,
 * while InternalConfigExtensions.get builds it directly.
 */
package com.talvario.sdk;

import android.content.Context;

import javax.inject.Inject;

/**
 * Reads each setting from InternalConfiguration when asked.
 */
public class InternalConfigExtensionsImpl implements InternalConfigExtensions {

    private final Context context;

    @Inject
    public InternalConfigExtensionsImpl(Context context) {
        this.context = context;
    }

    /**
     * Looked up again on each call rather than held in a field, so updates to the configuration
     * show through any existing instance.
     */
    private InternalConfiguration config() {
        return InternalConfiguration.get(context);
    }

    @Override
    public boolean isBtPersistentScanEnabled() {
        // Persistent Bluetooth scanning maps to the persistent tag scanning setting.
        return config().isPersistentTagScanningEnabled();
    }

    @Override
    public boolean isCompanionDeviceManagerEnabled() {
        return config().isCompanionDeviceManagerEnabled();
    }

    @Override
    public boolean isDataCollectionOneCmt() {
        return config().isDataCollectionOneCmt();
    }

    @Override
    public boolean isJavaSideSensorCollectionEnabled() {
        return config().isJavaSideSensorCollectionEnabled();
    }

    @Override
    public boolean isFilterEngineClockJumpControlEnabled() {
        return config().isFilterEngineClockJumpControlEnabled();
    }

    @Override
    public boolean isFailFastEnabled() {
        return config().isFailFastEnabled();
    }

    @Override
    public long getMaxTickUploadFileSize() {
        return config().getMaxTickUploadFileSize();
    }

    @Override
    public String getFilterEngineConfigJson() {
        return config().getFilterEngineConfigJson();
    }

    @Override
    public String getSensorFlowConfigJson() {
        // Reads getSensorflowConfigJson; the two spellings differ only in case.
        return config().getSensorflowConfigJson();
    }

    @Override
    public boolean isTagMuleModeEnabled() {
        return config().isTagMuleModeEnabled();
    }

    @Override
    public boolean isTagMuleBackgroundRestrictedEnabled() {
        return config().isTagMuleBackgroundRestrictedEnabled();
    }

    @Override
    public long getTagMuleIgnoreReconnectMillis() {
        return config().getTagMuleIgnoreReconnectMillis();
    }

    @Override
    public long getTagMuleMaxBytesPerDay() {
        return config().getTagMuleMaxBytesPerDay();
    }

    @Override
    public long getTagMuleConnDelayMillis() {
        return config().getTagMuleConnDelayMillis();
    }
}
