/*
 * Sends analytics both to the SDK's AppAnalyticsManager (CMT) and to Firebase Analytics, both
 * built from the same Application. Construction registers the SDK's activity lifecycle callbacks
 * and turns Firebase collection on. logEvent and its alias methods forward one event name to both
 * back ends, each in its own try block, so a failure in one still lets the other run.
 * observeScreen hooks a ScreenObserver to a fragment's lifecycle, which reports the screen as
 * appearing on resume and disappearing on pause.
 */
package com.talvario.gemini.analytics

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talvario.sdk.AppAnalyticsManager
import com.talvario.sdk.CLog
import com.talvario.sdk.CmtActivityLifecycleCallbacks
import com.talvario.sdk.types.AppAnalyticsException
import com.talvario.sdk.types.AppAnalyticsScreen
import com.google.firebase.analytics.FirebaseAnalytics

class GeminiAnalyticsManager(application: Application) {

    private val analyticsManager: AppAnalyticsManager = AppAnalyticsManager(application)
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    /**
     * Checked before each SDK call in this class; the Firebase calls are not gated by it.
     */
    private val cmtEnabled = true
    private val googleEnabled = true

    init {
        application.registerActivityLifecycleCallbacks(
            CmtActivityLifecycleCallbacks(analyticsManager)
        )
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
    }

    /**
     * The screen, which may be null, goes only to the SDK; Firebase gets just the event name with
     * no parameters. Any Exception from either back end is logged through CLog and not rethrown to
     * the caller.
     */
    fun logEvent(screen: AppAnalyticsScreen?, event: String) {
        try {
            if (cmtEnabled) {
                analyticsManager.logCustomEvent(screen, event, null, null)
            }
        } catch (e: Exception) {
            CLog.e("GeminiAnalyticsManager", "Exception while logging the event in CMT analytics", e)
        }
        try {
            firebaseAnalytics.logEvent(event, null)
        } catch (e: Exception) {
            CLog.e("GeminiAnalyticsManager", "Exception while logging the event in Google analytics", e)
        }
    }

    /** Logs a screen's event, as logEvent does. */
    fun track(screen: AppAnalyticsScreen?, event: String) = logEvent(screen, event)

    fun trackClick(screen: AppAnalyticsScreen?, event: String) = logEvent(screen, event)

    fun trackEvent(screen: AppAnalyticsScreen?, event: String) = logEvent(screen, event)

    fun logButtonClick(screen: AppAnalyticsScreen?, event: String) = logEvent(screen, event)

    fun logButtonTap(screen: AppAnalyticsScreen?, event: String) = logEvent(screen, event)

    /**
     * Each call adds a new observer, so registering one fragment twice reports each resume and
     * pause twice; the observer holds the activity for as long as it stays on the owner's
     * lifecycle.
     */
    fun observeScreen(activity: Activity, owner: Fragment, screen: AppAnalyticsScreen) {
        owner.lifecycle.addObserver(ScreenObserver(activity, screen))
    }

    fun setUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }

    companion object {}

    /**
     * Inner so it can reach the outer class's firebaseAnalytics, analyticsManager and cmtEnabled.
     */
    inner class ScreenObserver(private val activity: Activity, private val mScreen: AppAnalyticsScreen) :
        LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun logScreenDidAppear() {
            try {
                // The category is used as both the screen name and the screen class. Firebase is
                // called first, so it has already recorded the screen if the SDK then throws
                // AppAnalyticsException; other exception types are not caught here.
                firebaseAnalytics.setCurrentScreen(activity, mScreen.category, mScreen.category)
                if (cmtEnabled) {
                    analyticsManager.logScreenDidAppear(mScreen)
                }
            } catch (e: AppAnalyticsException) {
                Log.e("GeminiAnalyticsManager","failed to log a resume event for screen "+mScreen.category);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun logScreenDidDisappear() {
            try {
                if (cmtEnabled) {
                    // Pause has no Firebase counterpart; only the SDK is told.
                    analyticsManager.logScreenDidDisappear(mScreen)
                }
            } catch (e: AppAnalyticsException) {
                Log.e("GeminiAnalyticsManager","failed to log a pause event for screen "+mScreen.category);
            }
        }
    }
}
