package com.talvario.gemini.ui

import g8.b_2
import g8.c_2

class ActivityContextHolder(private val activityWrapper: ActivityHolder) {

    /**
     * Computed once on first read; if the activity is null then, null is cached for good.
     */
    val binding: b_2? by lazy {
        activityWrapper.activity?.let { context ->
            c_2.a(context.applicationContext)
        }
    }

}
