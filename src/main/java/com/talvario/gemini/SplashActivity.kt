/*
 * Entry screen that refreshes remote configuration, saves the Firebase push token and then routes
 * the user onward. A second launcher instance on top of an existing task closes itself at once. On
 * each resume an authenticated user goes to the main, get-started or brick-wall screen according
 * to two stored flags; anyone else goes to the auth screen.
 */
package com.talvario.gemini

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.sdk.CLog
import com.talvario.sdk.UserManager
import com.talvario.sdk.util.StringUtils
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : SplashActivityBase() {
    companion object {
        private const val LOG_TAG = "SplashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return, so the refresh below still runs, but Android skips onStart and
        // onResume for an activity finished in onCreate, so no routing happens.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action.equals(Intent.ACTION_MAIN)) {
            finish()
        }
        val remoteConfigViewModel by viewModels<RemoteConfigurationViewModel>()
        remoteConfigViewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // The token arrives asynchronously; the routing below does not wait for it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                CLog.e(LOG_TAG, "Failed to access push token", task.exception)
            } else {
                task.result?.let {
                    CLog.v(LOG_TAG, "Saved push token ${StringUtils.getShortenedString(it)}")
                    demoApplication.pushPreferences.edit().putString("push_token_local", it).apply()
                } ?: CLog.v(LOG_TAG, "No push token available")
            }
        }

        if (UserManager.get(this).isAuthenticated) {
            demoApplication.analytics.setUserId(UserManager.get(this).userID.toString())
            val isUserOnboarded = demoApplication.appPreferences.getBoolean("IS_USER_ONBOARDED_KEY", false)
            val isEnrolled = demoApplication.appPreferences.getBoolean("IS_ENROLLED_ENABLED_KEY", false)

            CLog.i(LOG_TAG, " isUserOnboarded=$isUserOnboarded isUserEnrolled=$isEnrolled")

            VehicleDbHandler.fetchOrCreateVehicle(this@SplashActivity)
            // Onboarded and enrolled goes to MainActivity; not onboarded goes to
            // GetStartedActivity whatever the enrolment flag; onboarded but not enrolled goes to
            // BrickWallActivity.
            if (isUserOnboarded && isEnrolled) {
                startActivityAndFinish(MainActivity::class.java)
            } else {
                if (isUserOnboarded.not()) {
                    startActivityAndFinish(GetStartedActivity::class.java)
                } else {
                    startActivityAndFinish(BrickWallActivity::class.java)
                }
            }
        } else {
            startActivityAndFinish(AuthActivity::class.java)
        }
    }

    override fun getLogTag() = LOG_TAG
}
