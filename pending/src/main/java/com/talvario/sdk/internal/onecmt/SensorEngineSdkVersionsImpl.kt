package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.internal.KeyValueStore
import sensorengine.SdkVersions

/**
 * Version entries are read and written straight through to the core KeyValueStore.
 */
class SensorEngineSdkVersionsImpl(
    private val coreSdkVersions: KeyValueStore,
) : SdkVersions {

    override fun getAll(): Map<String, String> = coreSdkVersions.getAll()

    override fun put(sdkName: String, sdkVersion: String) {
        coreSdkVersions.put(sdkName, sdkVersion)
    }
}
