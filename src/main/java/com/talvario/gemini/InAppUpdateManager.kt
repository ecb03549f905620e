package com.talvario.gemini

import android.app.Activity
import android.content.Intent
import app.analytics.AppScreen
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import com.talvario.gemini.types.utils.InAppUpdateStatus
import com.talvario.gemini.ui.ActivityContextHolder
import com.talvario.gemini.ui.ActivityHolder
import com.talvario.sdk.CLog
import com.google.android.play.core.install.InstallState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.TimeUnit
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Implements InstallStateUpdatedListener so onStateUpdate can clear the stored update timestamp once
 * state 11 is reported.
 */
class InAppUpdateManager(
    private val activityWrapper: ActivityHolder,
    private val appUpdateManager: ActivityContextHolder,
    private val analyticsManager: GeminiAnalyticsManager,
    private val spManager: SharedPrefManager
) : InstallStateUpdatedListener {

    private lateinit var appUpdateInfo: AppUpdateInfo
    private val updateType: Int = 1
    var thresholdMinutes: Long = 0
    var isForceUpdate = false
        private set

    private val _updateStatus = MutableStateFlow(InAppUpdateStatus.NOT_AVAILABLE)
    val updateStatus: StateFlow<InAppUpdateStatus> = _updateStatus

    /**
     * Checks if mandatory update should be triggered based on staleness days and the time since the update was first seen.
     */
    private fun isForceUpdateRequired(appUpdateInfo: AppUpdateInfo): Boolean {
        CLog.i(TAG, "Days since update available: " + appUpdateInfo.clientVersionStalenessDays());
        // Rounded up to whole days: 2880 minutes gives 2 days, and anything from 1 to 1440 minutes gives 1,
        // so only a zero threshold lets any non-null clientVersionStalenessDays() value pass the day check.
        val minutesPerDay: Long = TimeUnit.DAYS.toMinutes(1)
        val thresholdDays: Long = (thresholdMinutes + minutesPerDay - 1) / minutesPerDay
        val isUpdateDaysExpired = appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays()!! >= thresholdDays

        // The || short-circuits, so isUpdateTimeExpired() runs only when the day check fails, and
        // only then can the first-seen time be recorded.
        return isUpdateDaysExpired ||
                isUpdateTimeExpired()
    }

    private fun isUpdateTimeExpired(): Boolean {
        val timeStr = spManager.getPrefValue(PREFS_UPDATE_AVAILABLE_TIME)
        val currTime = System.currentTimeMillis()

        // The first sighting stores the current time and never forces. The stored value is cleared
        // to "" in onStateUpdate(), which restarts this clock.
        if (timeStr.isNullOrEmpty()) {
            spManager.setPref(PREFS_UPDATE_AVAILABLE_TIME, currTime.toString())
            return false
        }

        val persistedTime = timeStr!!.toLong()
        val difference = currTime - persistedTime
        // With thresholdMinutes 60 and a time stored 90 minutes ago, 90 >= 60 forces the update.
        // The default of 0 forces on any later check.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(difference)
        return minutes >= thresholdMinutes
    }


    /**
     * Checks for an app update.
     * If an update is available and a forced update is required, it starts the update flow.
     * Otherwise it updates the status flow.
     */
    fun checkForUpdate() {
        // A null binding skips the check entirely and leaves updateStatus unchanged.
        val task = appUpdateManager.binding?.getAppUpdateInfo()
        task?.addOnSuccessListener { info ->
            this.appUpdateInfo = info
            if (info.updateAvailability() == 2) {
                // This banner event is logged on every check that sees updateAvailability() == 2, forced or not.
                analyticsManager.logEvent(AppScreen.HOME, "InAppUpdateBannerShown")
                if (isForceUpdateRequired(info)) {
                    isForceUpdate = true
                    startUpdateFlow("InAppUpdateForceTriggered")
                } else {
                    _updateStatus.value = InAppUpdateStatus.AVAILABLE
                }
            } else {
                _updateStatus.value = InAppUpdateStatus.NOT_AVAILABLE
            }
        }
        // This is attached on every checkForUpdate call, not only once. unregisterListener passes
        // the same instance to unregisterListener().
        appUpdateManager.binding?.registerListener(this)
    }

    /**
     * Logs the given event and starts the update flow.
     */
    fun startUpdateFlow(event: String) {
      val info = appUpdateInfo
      analyticsManager.logEvent(AppScreen.HOME,event)
      // Request code 101 must match the check in onActivityResult. A null activity throws here.
      appUpdateManager.binding?.startUpdateFlowForResult(info, updateType, activityWrapper.activity!!, 101)
   }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) { // Request Code for App Update
            if (resultCode == Activity.RESULT_OK) {
                // Nothing to handle on success.
            } else if (resultCode == Activity.RESULT_CANCELED) {
                CLog.d(TAG, "App Update Cancelled")
                analyticsManager.logEvent(AppScreen.HOME, "InAppUpdateCancelled")

            } else {
                CLog.d(TAG, "App Update Failed")
                analyticsManager.logEvent(AppScreen.HOME, "InAppUpdateFailed")
            }
        }
    }

    /**
     * Unregisters the listener when it's no longer needed.
     */
    fun unregisterListener() {
        appUpdateManager.binding?.unregisterListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == 11) { // DOWNLOADED
            CLog.d(TAG, "App Update Success")
            analyticsManager.logEvent(AppScreen.HOME, "InAppUpdateSuccess")
            val time = spManager.getPrefValue(PREFS_UPDATE_AVAILABLE_TIME).orEmpty()
            // The write happens only when a value is stored, so repeated state-11 callbacks do not
            // rewrite the pref.
            if (time.isNotEmpty()) {
                spManager.setPref(PREFS_UPDATE_AVAILABLE_TIME, "")
            }
        }
    }

    companion object {
        private const val TAG = "InAppUpdateManager"
        private const val PREFS_UPDATE_AVAILABLE_TIME = "PREFS_UPDATE_AVAILABLE_TIME"
    }
}
