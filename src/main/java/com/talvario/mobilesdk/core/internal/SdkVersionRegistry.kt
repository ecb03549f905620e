/*
 * Keeps SDK name-to-version pairs in memory. A repeated put replaces the earlier version, and
 * getAll returns the live map itself.
 */
package com.talvario.mobilesdk.core.internal

internal class SdkVersionRegistry : KeyValueStore {
    private val sdkVersions = mutableMapOf<String, String>()

    override fun getAll(): Map<String, String> {
        return sdkVersions
    }

    override fun put(sdkName: String, sdkVersion: String) {
        sdkVersions.put(sdkName, sdkVersion)
    }
}
