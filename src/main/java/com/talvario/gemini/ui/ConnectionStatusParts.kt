package com.talvario.gemini.ui

import android.view.View
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The connection status screens' view lookup: the views of the screen's own content. */
internal fun BaseFragment.findViewById(id: Int): View = findContentViewById(id)

internal fun BlueBellDemoApplication.getAnalytics(): GeminiAnalyticsManager = analytics
