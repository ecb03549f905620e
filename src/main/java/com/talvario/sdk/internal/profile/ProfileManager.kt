package com.talvario.sdk.internal.profile

import com.talvario.sdk.types.CoreProfile
import io.reactivex.Observer
import java.lang.reflect.Type

/**
 * The signed-in user's profile on the server, and what it says about the account's activity.
 */
interface ProfileManager {
    fun getProfile(observer: Observer<CoreProfile>): Boolean

    fun setProfile(profile: CoreProfile, observer: Observer<CoreProfile>): Boolean

    fun <T : CoreProfile> getProfile(requestType: Type, observer: Observer<T>)

    fun <T : CoreProfile> setProfile(requestType: Type, profile: T, responseType: Type, observer: Observer<T>)

    fun getDaysRemainingInTrial(): Int

    fun getUserEmail(): String?

    fun isAfterStartRecordingDate(): Boolean

    fun isDriveDetectionActive(): Boolean

    fun isUserActive(): Boolean
}
