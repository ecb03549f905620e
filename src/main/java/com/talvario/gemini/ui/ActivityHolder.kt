/*
 * Holds one Activity in an AtomicReference, so a value set on one thread is seen by reads on any
 * other.
 */
package com.talvario.gemini.ui

import android.app.Activity
import java.util.concurrent.atomic.AtomicReference

class ActivityHolder {
    private val activityRef = AtomicReference<Activity>()

    var activity: Activity?
        get() {
            return activityRef.get()
        }
        set(activity) {
            activityRef.set(activity)
        }
}
