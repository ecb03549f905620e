package com.talvario.gemini.ui

import android.app.Activity
import java.util.concurrent.atomic.AtomicReference

class ActivityHolder {
    /**
     * Holds at most one Activity; each set replaces the last, and get returns null until the first
     * set.
     */
    private val activityRef = AtomicReference<Activity>()

    fun getActivity(): Activity? {
        return activityRef.get()
    }

    fun setActivity(activity: Activity) {
        activityRef.set(activity)
    }
}
