package com.talvario.sdk.internal.tag

import android.content.SharedPreferences
import com.talvario.sdk.CLog
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.internal.di.SpSharedPreferences
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Mule connections are allowed while the mule feature is on (and, for a background-restricted app,
 * its background switch), the day's mule bytes are below the daily limit, and the tag was not
 * connected as a mule within the ignore-reconnect period. The counts live in the SDK preferences,
 * as JSON.
 */
class TagMuleManagerImpl(
    @SpSharedPreferences private val sharedPreferences: SharedPreferences,
    private val config: InternalConfigExtensions,
    private val gson: Gson
) : TagMuleManager {

    private class MuleState {
        @SerializedName("day")
        var day: String = ""
        @SerializedName("bytes")
        var bytes: Long = 0
        @SerializedName("connections")
        var connections: Int = 0
        /** When each tag was last connected to as a mule (wall clock). */
        @SerializedName("last_mule_connections")
        var lastMuleConnections: MutableMap<String, Long> = mutableMapOf()
    }

    @Synchronized
    override fun getMuleConnectionDecision(tagMacAddress: String, backgroundRestricted: Boolean): MuleConnectionDecision {
        val notMule = MuleConnectionDecision(-1, MuleDelayReason.UNKNOWN)
        if (!config.isTagMuleModeEnabled) {
            return notMule
        }
        if (backgroundRestricted && !config.isTagMuleBackgroundRestrictedEnabled) {
            return notMule
        }
        val state = load()
        if (state.bytes >= config.tagMuleMaxBytesPerDay) {
            CLog.v(TAG, "getMuleConnectionDecision: daily limit reached ${state.bytes}")
            return notMule
        }
        val last = state.lastMuleConnections[tagMacAddress]
        if (last != null && System.currentTimeMillis() - last < config.tagMuleIgnoreReconnectMillis) {
            CLog.v(TAG, "getMuleConnectionDecision: $tagMacAddress connected recently")
            return notMule
        }
        val delay = config.tagMuleConnDelayMillis
        return when {
            delay > 0 -> MuleConnectionDecision(delay, MuleDelayReason.DELAY)
            backgroundRestricted -> MuleConnectionDecision(0, MuleDelayReason.NO_DELAY_BG)
            else -> MuleConnectionDecision(0, MuleDelayReason.NO_DELAY_STD)
        }
    }

    @Synchronized
    override fun isMuleTag(tagMacAddress: String): Boolean =
        load().lastMuleConnections.containsKey(tagMacAddress)

    @Synchronized
    override fun onTagConnected(tagMacAddress: String, isMule: Boolean) {
        val state = load()
        if (isMule) {
            state.lastMuleConnections[tagMacAddress] = System.currentTimeMillis()
            state.connections++
        } else {
            // a tag connected to for recording is no mule tag any more
            state.lastMuleConnections.remove(tagMacAddress)
        }
        save(state)
    }

    @Synchronized
    override fun onEndTagConnection(tagLogBytesDownloaded: Long) {
        val state = load()
        state.bytes += tagLogBytesDownloaded
        save(state)
        CLog.i(TAG, "onEndTagConnection bytes=$tagLogBytesDownloaded today=${state.bytes}")
    }

    @Synchronized
    override fun getMuleDailyTotals(): MuleDailyTotals {
        val state = load()
        return MuleDailyTotals(state.day, state.bytes, state.connections)
    }

    /**
     * The day's counts start again on a new local date; the last connections are kept.
     */
    private fun load(): MuleState {
        val state = sharedPreferences.getString(KEY, null)
            ?.let { runCatching { gson.fromJson(it, MuleState::class.java) }.getOrNull() }
            ?: MuleState()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        if (state.day != today) {
            state.day = today
            state.bytes = 0
            state.connections = 0
        }
        return state
    }

    private fun save(state: MuleState) {
        sharedPreferences.edit().putString(KEY, gson.toJson(state)).apply()
    }

    private companion object {
        const val TAG = "TagMuleManager"
        const val KEY = "tag_mule_state"
    }
}
