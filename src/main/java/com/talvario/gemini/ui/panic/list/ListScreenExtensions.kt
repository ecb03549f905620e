package com.talvario.gemini.ui.panic.list

import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The application's analytics, as the incidents list calls for it. */
internal fun BlueBellDemoApplication.getAnalytics(): GeminiAnalyticsManager = analytics

/** Shows the message in an alert on the main screen. */
internal fun com.talvario.gemini.BaseFragment.showMessage(message: String) = showMessage(null, message)
