package com.talvario.gemini.ui.livepreview

import app.analytics.AppScreen
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** What the live preview screens reach of the app: its analytics. */
internal val BaseFragment.dependencies: BlueBellDemoApplication
    get() = app

internal fun GeminiAnalyticsManager.trackEvent(screen: AppScreen?, event: String) = logEvent(screen, event)
