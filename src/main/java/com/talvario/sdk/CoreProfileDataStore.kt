package com.talvario.sdk

import com.talvario.sdk.types.CoreProfile

/**
 * What the SDK keeps of the signed-in user's profile: the email, the trial's end and the first
 * day of recording, and whether their passing has been logged.
 */
interface CoreProfileDataStore {
    fun set(profile: CoreProfile)

    fun getUserEmail(): String?

    fun setUserEmail(email: String?)

    /** end of the trial in epoch ms, 0 when the account has none */
    val expirationTimeStamp: Long

    val isExpirationTimeStampAvailable: Boolean

    /**
     * @return whether the expiration was logged as passed; defaultValue when nothing was logged
     */
    fun hasLoggedExpirationDate(defaultValue: Boolean): Boolean

    fun setExpirationDateLogged(expired: Boolean)

    /** first day of recording in epoch ms, 0 when the account has none */
    val recordingStartDate: Long

    val isRecordingStartDateAvailable: Boolean

    fun hasLoggedRecordingStartDate(defaultValue: Boolean): Boolean

    fun setRecordingStartLogged(passed: Boolean)
}
