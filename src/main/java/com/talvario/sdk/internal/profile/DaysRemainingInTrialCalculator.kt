/*
 * Computes the whole days left until the stored expiration timestamp, rounded up. It logs whether
 * expiry has passed only when that state differs from the logged state kept in
 * CoreProfileDataStore.
 */
package com.talvario.sdk.internal.profile

import com.talvario.sdk.CLog
import com.talvario.sdk.CoreProfileDataStore
import com.talvario.sdk.util.TimeZoneUtils
import java.util.Date
import kotlin.math.ceil

class DaysRemainingInTrialCalculator(private val coreProfileDataStore: CoreProfileDataStore) {

    /**
     * The number of days remaining in the trial account, or Int.MAX_VALUE if there is no expiry
     * date
     */
    fun calculate(): Int {
        val expiryDate = coreProfileDataStore.expirationTimeStamp
        // A timestamp of 0 means there is no expiry. For example, expiry 1.5 days ahead gives 1.5,
        // which rounds up to 2. Expiry half a day past gives ceil(-0.5), which is 0.
        val daysRemaining =
            expiryDate.takeIf { it != 0L }
                // 86400000 ms per day
                ?.let { ceil((it - Date().time) / 86_400_000.0).toInt() }
                ?.also { CLog.d(TAG, "daysRemaining=$it") }
                ?: Int.MAX_VALUE

        // Because of the rounding up, the result goes negative only once the expiry is at least a
        // whole day in the past.
        val expired = daysRemaining < 0
        // The message is written only when hasLoggedExpirationDate(!expired) differs from expired.
        // setExpirationDateLogged(expired) then stores the new state, so repeated calls do not log
        // again.
        if (coreProfileDataStore.isExpirationTimeStampAvailable &&
            coreProfileDataStore.hasLoggedExpirationDate(!expired) != expired
        ) {
            CLog.i(
                TAG,
                "User expiration_date has ${if (expired) "passed" else "not passed"}. " +
                    "expiration_date is set to ${
                        TimeZoneUtils.ISO_8610_DATEFORMAT.format(Date(expiryDate))
                    }")
            coreProfileDataStore.setExpirationDateLogged(expired)
        }
        return daysRemaining
    }

    companion object {
        private const val TAG = "UserManager"
    }
}
