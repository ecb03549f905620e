package com.talvario.sdk.internal.tag

/**
 * The tags this phone may connect to when the whitelist is enabled (MAC addresses, lower case).
 */
interface TagWhitelistManager {
    fun getTagWhitelist(): Set<String>

    fun isInWhiteList(tagMacAddress: String): Boolean

    fun isWhiteListEnabled(): Boolean

    /**
     * Writes the whitelist and its switch into the trip data.
     */
    fun logWhiteListToTicks()

    fun setTagWhitelist(whitelist: Set<String>)

    fun setWhiteListEnabled(enabled: Boolean)
}
