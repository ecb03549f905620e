package com.talvario.gemini.ui.installation

import android.widget.TextView
import app.ui.binding.DashcamVideosBinding
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The status texts under their ids' names (roadPlayerStatusText, cabinPlayerStatusText). */
internal val DashcamVideosBinding.roadPlayerStatusText: TextView get() = roadStatusText
internal val DashcamVideosBinding.cabinPlayerStatusText: TextView get() = cabinStatusText

internal fun BlueBellDemoApplication.analytics(): GeminiAnalyticsManager = analytics

/** The binding BaseFragment inflated (the screen keeps its own typed copy in a field of the same name). */
internal fun BaseFragment.getViewBinding(): ViewBinding = binding
