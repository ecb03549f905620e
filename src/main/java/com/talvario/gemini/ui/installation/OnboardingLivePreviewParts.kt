/*
 * Extension members for the onboarding live preview, giving other names to the video binding's two
 * status texts and a function call for the application's analytics.
 */
package com.talvario.gemini.ui.installation

import android.widget.TextView
import app.ui.binding.DashcamVideosBinding
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The status texts under their ids' names (roadPlayerStatusText, cabinPlayerStatusText). */
internal val DashcamVideosBinding.roadPlayerStatusText: TextView get() = roadStatusText
internal val DashcamVideosBinding.cabinPlayerStatusText: TextView get() = cabinStatusText

internal fun BlueBellDemoApplication.analytics(): GeminiAnalyticsManager = analytics
