/*
 * Adapts a KeyValueStore to SdkVersions, mapping each SDK name to its version string.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.mobilesdk.core.internal.KeyValueStore
import app.sensing.SdkVersions

class SensorEngineSdkVersionsImpl(
    private val coreSdkVersions: KeyValueStore,
) : SdkVersions {

    /**
     * This is an unchecked cast that expects every stored value to be a String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAll(): Map<String, String> = coreSdkVersions.getAll() as Map<String, String>

    override fun put(sdkName: String, sdkVersion: String) {
        coreSdkVersions.put(sdkName, sdkVersion)
    }
}
