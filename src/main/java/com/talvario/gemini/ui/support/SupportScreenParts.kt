package com.talvario.gemini.ui.support

import android.view.View
import com.talvario.gemini.BaseActivity
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.analytics.GeminiAnalyticsManager

/** The support and feedback forms' view lookup: the views of the screen's own content. */
internal fun BaseFragment.findViewById(id: Int): View = findContentViewById(id)

/** The analytics the forms log their submits to. */
internal fun BlueBellDemoApplication.eventLogger(): GeminiAnalyticsManager = analytics

/** A form that closes leaves no keyboard open over the screen it returns to. */
internal fun BaseActivity.onContactSupportClosed() = hideKeyboard()
