/*
 * Lazily builds a Play Core AppUpdateManager from the held activity's application context,
 * yielding null when no activity is present.
 */
package com.talvario.gemini.ui

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class ActivityContextHolder(private val activityWrapper: ActivityHolder) {

    val binding: AppUpdateManager? by lazy {
        activityWrapper.activity?.let { context ->
            AppUpdateManagerFactory.create(context.applicationContext)
        }
    }

}
