/*
 * Stores the facts of a CoreProfile in SharedPreferences under keys prefixed with profile_,
 * through one process-wide instance. set() writes a whole profile at once, the getters read single
 * keys, and the setters write the logged flags on their own. Dates are kept as epoch milliseconds.
 * Whether a date exists is told by the presence of its key, not by its value.
 */
package com.talvario.sdk

import android.content.Context
import android.content.SharedPreferences
import com.talvario.sdk.security.SecretsProvider
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.CoreProfile

/**
 * Keeps the signed-in user's profile facts in the SDK's settings preferences, which sign-out
 * clears. The profile of a new sign-in is stored while the user id is still being set, so the
 * keys don't name the user.
 */
class CoreProfileDataStoreSharedPrefs private constructor(
    private val secretsProvider: SecretsProvider,
    private val sharedPrefs: SharedPreferences,
) : CoreProfileDataStore {

    /**
     * Example: key(EMAIL) gives profile_email.
     */
    private fun key(name: String) = "profile_$name"

    @Synchronized
    override fun set(profile: CoreProfile) {
        // One editor and one apply() commit all three changes together. A null email leaves the
        // stored one in place, while a null date removes its key, so the matching Available
        // property turns false.
        sharedPrefs.edit().apply {
            profile.email?.let { putString(key(EMAIL), it) }
            putOrRemove(this, key(EXPIRATION), profile.expirationDate?.time)
            putOrRemove(this, key(RECORDING_START), profile.startRecordingDate?.time)
        }.apply()
    }

    private fun putOrRemove(editor: SharedPreferences.Editor, key: String, value: Long?) {
        if (value == null) editor.remove(key) else editor.putLong(key, value)
    }

    override fun getUserEmail(): String? = sharedPrefs.getString(key(EMAIL), null)

    override fun setUserEmail(email: String?) {
        // Passing null removes the key, as putString with null does.
        sharedPrefs.edit().putString(key(EMAIL), email).apply()
    }

    override val expirationTimeStamp: Long
        get() = sharedPrefs.getLong(key(EXPIRATION), 0L)

    /**
     * Tells a stored 0 apart from an absent date, which expirationTimeStamp alone cannot do.
     */
    override val isExpirationTimeStampAvailable: Boolean
        get() = sharedPrefs.contains(key(EXPIRATION))

    override fun hasLoggedExpirationDate(defaultValue: Boolean): Boolean =
        sharedPrefs.getBoolean(key(EXPIRATION_LOGGED), defaultValue)

    override fun setExpirationDateLogged(expired: Boolean) {
        sharedPrefs.edit().putBoolean(key(EXPIRATION_LOGGED), expired).apply()
    }

    override val recordingStartDate: Long
        get() = sharedPrefs.getLong(key(RECORDING_START), 0L)

    override val isRecordingStartDateAvailable: Boolean
        get() = sharedPrefs.contains(key(RECORDING_START))

    override fun hasLoggedRecordingStartDate(defaultValue: Boolean): Boolean =
        sharedPrefs.getBoolean(key(RECORDING_START_LOGGED), defaultValue)

    override fun setRecordingStartLogged(passed: Boolean) {
        sharedPrefs.edit().putBoolean(key(RECORDING_START_LOGGED), passed).apply()
    }

    companion object {
        private const val EMAIL = "email"
        private const val EXPIRATION = "expiration_date"
        private const val EXPIRATION_LOGGED = "expiration_date_logged"
        private const val RECORDING_START = "start_recording_date"
        private const val RECORDING_START_LOGGED = "start_recording_date_logged"

        /**
         * The first store built wins; later get() calls return it and ignore the preferences they
         * pass.
         */
        private var instance: CoreProfileDataStoreSharedPrefs? = null

        /**
         * One store per process; the context and configuration are not needed beyond the
         * preferences.
         */
        @JvmStatic
        @Synchronized
        fun get(
            context: Context,
            secretsProvider: SecretsProvider,
            sharedPrefs: SharedPreferences,
            configuration: Configuration,
        ): CoreProfileDataStoreSharedPrefs =
            instance ?: CoreProfileDataStoreSharedPrefs(secretsProvider, sharedPrefs).also { instance = it }
    }
}
