/*
 * Extension functions that let the settings screens reach the application's preferences and
 * analytics properties through function calls.
 */
package com.talvario.gemini.ui.settings

import android.content.SharedPreferences
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The app's preferences ("gemini_ui_prefs"). */
internal fun BlueBellDemoApplication.getSharedPreferences(): SharedPreferences = preferences

internal fun BlueBellDemoApplication.getAnalytics(): GeminiAnalyticsManager = analytics
