/*
 * Keeps a tag whitelist and its enabled flag in shared preferences and records a TagWhitelistTuple
 * through the tuple writer whenever either value actually changes. Reads and setters are
 * synchronized on the instance, so one setter's compare-then-write cannot interleave with another
 * setter. Entries are stored lowercased, and lookups lowercase their input to match.
 */
package com.talvario.sdk.internal.tag

import android.content.SharedPreferences
import com.talvario.sdk.CLog
import com.talvario.sdk.internal.di.SpSharedPreferences
import com.talvario.sdk.internal.tuplewriter.TupleWriter
import com.talvario.sdk.tuple.TagWhitelistTuple

class TagWhitelistManagerImpl(
    @SpSharedPreferences private val sharedPreferences: SharedPreferences,
    private val tupleWriter: TupleWriter
) : TagWhitelistManager {

    @Synchronized
    override fun getTagWhitelist(): Set<String> =
        sharedPreferences.getStringSet(TAG_WHITELIST_KEY, emptySet()) ?: emptySet()

    @Synchronized
    override fun isInWhiteList(tagMacAddress: String) : Boolean {
        val whitelist = getTagWhitelist()
        val mac = tagMacAddress.lowercase()
        return whitelist.contains(mac)
    }

    @Synchronized
    override fun isWhiteListEnabled(): Boolean =
        sharedPreferences.getBoolean(IS_TAG_WHITELIST_ENABLED_KEY, false)

    override fun logWhiteListToTicks() {
        CLog.v(TAG, "logWhiteListToTicks")
        val tuple = TagWhitelistTuple(getTagWhitelist(), isWhiteListEnabled())

        tupleWriter.record(tuple)
    }

    @Synchronized
    override fun setTagWhitelist(whitelist: Set<String>) {
        // Lowercasing before the comparison means a new {"AA:BB"} against a stored {"aa:bb"}
        // counts as no change, so nothing is written or recorded.
        val tagSet = whitelist.mapNotNull { it?.lowercase() }.toSet()

        val oldTagSet = getTagWhitelist()
        if (tagSet == oldTagSet) {
            CLog.v(TAG, "setTagWhitelist: no change")
            return
        }
        val isEnabled = isWhiteListEnabled()
        CLog.i(TAG, "setTagWhitelist $tagSet isEnabled=$isEnabled")
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the log that follows reads the new set.
        sharedPreferences.edit().putStringSet(TAG_WHITELIST_KEY, tagSet).apply()
        logWhiteListToTicks()
    }

    @Synchronized
    override fun setWhiteListEnabled(enabled: Boolean) {
        val oldEnabled = isWhiteListEnabled()
        if (oldEnabled == enabled) {
            CLog.v(TAG, "setWhiteListEnabled already $enabled")
            return
        }
        sharedPreferences
            .edit()
            .putBoolean(IS_TAG_WHITELIST_ENABLED_KEY, enabled)
            .apply()
        CLog.i(TAG, "setWhiteListEnabled: change $oldEnabled->$enabled")

        logWhiteListToTicks()
    }

    companion object {
        private const val TAG = "TagWhitelistManager"
        private const val TAG_WHITELIST_KEY = "TAG_WHITELIST_KEY"
        private const val IS_TAG_WHITELIST_ENABLED_KEY = "IS_TAG_WHITELIST_ENABLED_KEY"
    }
}
