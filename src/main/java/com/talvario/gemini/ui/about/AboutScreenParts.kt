package com.talvario.gemini.ui.about

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.gemini.ui.ViewResult
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import io.reactivex.functions.Consumer

internal fun BlueBellDemoApplication.getAnalytics(): GeminiAnalyticsManager = analytics

internal fun RemoteConfigurationViewModel.getConfig(): LiveData<Map<String, Any>> = config

internal fun CameraSettingsViewModel.getLiveState(): LiveData<ViewResult> = liveState

/** Of the pair SettingsFragmentBase.buildSettingsSections returns: the runnable that fills every row. */
internal val Pair<*, *>.runnable: Runnable get() = first as Runnable

/** Runs the consumer once with the value the event bus holds for the class (or with the first one to come). */
internal fun <T> RxEventBus.runWithCached(cls: Class<T>, consumer: Consumer<in T>) = runOnActivity(cls, consumer)
