package com.talvario.sdk.internal.profile

import com.talvario.sdk.CLog
import com.talvario.sdk.CoreProfileDataStore
import com.talvario.sdk.util.TimeZoneUtils
import java.util.Date

class StartRecordingDatePassedCalculator(private val coreProfileDataStore: CoreProfileDataStore) {

    /**
     * Returns true if the start_recording_date specified in the set/get_profile result has passed.
     *
     * Use this in conjunction with [#getDaysRemainingInTrial()] to define whether the user account
     * is truly active
     */
    fun hasStartRecordingDatePassed(): Boolean {
        val startRecordingDate = coreProfileDataStore.recordingStartDate
        // Zero or negative means no start date, which counts as passed; otherwise it passes only
        // strictly after that instant.
        val hasPassed =
            (startRecordingDate <= 0) || (startRecordingDate < System.currentTimeMillis())
        CLog.v(TAG, "isAfterStartRecordingDate $hasPassed")
        // Logs only when the stored logged flag disagrees with the current result, then updates
        // it, so the message appears once per change.
        if (coreProfileDataStore.isRecordingStartDateAvailable &&
            coreProfileDataStore.hasLoggedRecordingStartDate(!hasPassed) != hasPassed
        ) {
            CLog.i(
                TAG,
                "User start_recording_date has ${if (hasPassed) "passed" else "not passed"}. " +
                    "start_recording_date is set to ${
                        TimeZoneUtils.ISO_8610_DATEFORMAT.format(Date(startRecordingDate))
                    }"
            )
            coreProfileDataStore.setRecordingStartLogged(hasPassed)
        }
        return hasPassed
    }

    companion object {
        private const val TAG = "UserManager"
    }
}
