package com.talvario.sdk.internal.tag

/**
 * Decides on and keeps count of mule connections: connections to tags of other vehicles that only
 * carry the tag's log to the server, limited per day.
 */
interface TagMuleManager {
    /**
     * @param backgroundRestricted whether the app is background restricted, which allows mule
     * connections only when configured
     */
    fun getMuleConnectionDecision(tagMacAddress: String, backgroundRestricted: Boolean): MuleConnectionDecision

    /**
     * @return whether the tag was last connected to as a mule
     */
    fun isMuleTag(tagMacAddress: String): Boolean

    fun onTagConnected(tagMacAddress: String, isMule: Boolean)

    /**
     * Counts a mule connection that ended, with the bytes of tag log it read.
     */
    fun onEndTagConnection(tagLogBytesDownloaded: Long)

    fun getMuleDailyTotals(): MuleDailyTotals
}
