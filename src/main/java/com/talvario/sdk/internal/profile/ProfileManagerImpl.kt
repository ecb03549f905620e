/*
 * Reads and updates the user's CoreProfile through PassThruRequester and answers account-activity
 * questions. The Boolean getProfile and setProfile first require userManager to report an
 * authenticated user, then delegate to the generic overloads. Those overloads wrap the caller's
 * observer in a hook whose block saves the profile through ProfileSetter and syncs the email with
 * CoreProfileDataStore. isUserActive combines the trial-days and start-recording calculators.
 * isDriveDetectionActive also requires both the server and client flags in the configuration.
 */
package com.talvario.sdk.internal.profile

import com.talvario.sdk.CLog
import com.talvario.sdk.CoreProfileDataStore
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.internal.user.UserManagerInterface
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.util.hook
import java.lang.reflect.Type
import io.reactivex.Observer

class ProfileManagerImpl(
    private val userManager: UserManagerInterface,
    private val coreProfileDataStore: CoreProfileDataStore,
    private val config: Configuration,
    private val passThruRequester: PassThruRequester,
    private val daysRemainingInTrialCalculator: DaysRemainingInTrialCalculator,
    private val startRecordingDateCalculator: StartRecordingDatePassedCalculator,
    private val profileSetter: ProfileSetter
) : ProfileManager {

    override fun getProfile(observer: Observer<CoreProfile>): Boolean {
        if (!userManager.isAuthenticated) {
            CLog.w(TAG, "getProfile called when the user is not authenticated")
            // No request is sent and the observer is never called on this path.
            return false
        }
        getProfile(CoreProfile::class.java as Type, observer)
        // true means only that the request was started, not that it succeeded.
        return true
    }

    override fun setProfile(
        profile: CoreProfile,
        observer: Observer<CoreProfile>
    ): Boolean {
        if (!userManager.isAuthenticated) {
            CLog.w(TAG, "setProfile called when the user is not authenticated")
            return false
        }
        setProfile(
            requestType = CoreProfile::class.java as Type,
            profile = profile,
            responseType = CoreProfile::class.java as Type,
            observer
        )
        return true
    }

    /**
     * Overload of getProfile that allows the requester to pass in a generified Profile subclass if
     * they so desire
     */
    override fun <T : CoreProfile> getProfile(
        requestType: Type,
        observer: Observer<T>
    ) {
        CLog.v(TAG, "getProfile")
        // This overload performs no authentication check, so direct callers must check first.
        passThruRequester.get(
            "/mobile/v3/get_profile",
            null,
            null,
            null,
            requestType,
            hook<T>(observer) {
                it.run {
                    // Besides storing the profile, ProfileSetter may switch the active drive
                    // detector based on tagUser.
                    profileSetter.set(this)
                    // The email in the object the hook receives is replaced by the locally stored
                    // email rather than taken from the server reply.
                    email = coreProfileDataStore.getUserEmail()
                }
            },
            null,
            false,
        )
    }

    override fun <T : CoreProfile> setProfile(
        requestType: Type,
        profile: T,
        responseType: Type,
        observer: Observer<T>
    ) {
        // Like the generic getProfile, this overload performs no authentication check.
        passThruRequester.post(
            "/mobile/v3/update_profile",
            null,
            profile,
            requestType,
            null,
            null,
            responseType,
            hook<T>(observer) {
                it.run {
                    profileSetter.set(this)
                    // The stored email comes from the submitted profile, not from the response
                    // object.
                    coreProfileDataStore.setUserEmail(profile.email)
                }
            },
            null,
        )
    }

    /**
     * The number of days remaining in the trial account, or Int.MAX_VALUE if there is no expiry
     * date
     */
    override fun getDaysRemainingInTrial(): Int {
        // Each call can log and update the logged-expiry flag in CoreProfileDataStore.
        return daysRemainingInTrialCalculator.calculate()
    }

    override fun getUserEmail(): String? {
        return coreProfileDataStore.getUserEmail()
    }

    /**
     * Returns true if the start_recording_date specified in the set/get_profile result has passed.
     *
     * Use this in conjunction with [#getDaysRemainingInTrial()] to define whether the user account
     * is truly active
     */
    override fun isAfterStartRecordingDate(): Boolean = startRecordingDateCalculator.hasStartRecordingDatePassed()

    override fun isDriveDetectionActive(): Boolean {
        // The && chain short-circuits, so the configuration flags are read only for an active
        // user.
        return isUserActive() &&
                config.isDriveDetectionAllowedByServer &&
                config.isDriveDetectionAllowedByClient
    }

    override fun isUserActive(): Boolean {
        // Any expiry still in the future gives at least 1 day and passes this check. An expiry at
        // or before now gives 0 or less and fails it. A missing expiry gives Int.MAX_VALUE and
        // always passes. The start-recording check runs only when the day count is positive.
        return getDaysRemainingInTrial() > 0 && this.isAfterStartRecordingDate()
    }

    companion object {
        private const val TAG = "ProfileManager"
    }
}
