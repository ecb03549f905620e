/*
 * Persists two timestamps in shared preferences; writes use apply, so memory updates at once and
 * the disk write happens asynchronously.
 */
package app.sensing

import android.content.SharedPreferences

class TimestampPreferences(sharedPreferences: SharedPreferences) : TimestampStore {
    val preferences: SharedPreferences = sharedPreferences

    /**
     * Null removes the key, so getLastPotentialStart then returns null rather than a number.
     */
    override fun setLastPotentialStart(l: Long?) {
        (if (l != null) preferences.edit().putLong("last_potential_start", l)
        else preferences.edit().remove("last_potential_start")).apply()
    }

    /**
     * The contains check tells an absent key apart from a stored value, so the -1 default is never
     * returned here.
     */
    override fun getLastPotentialStart(): Long? = if (preferences.contains("last_potential_start")) {
        preferences.getLong("last_potential_start", -1)
    } else null

    override fun setLastEnd(l: Long) {
        preferences.edit().putLong("last_end", l).apply()
    }

    /**
     * Returns -1 when no end time has been stored yet.
     */
    override fun getLastEnd(): Long = preferences.getLong("last_end", -1)
}
