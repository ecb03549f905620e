/*
 * Builds dispatcher-choosing functions; each one inspects the thread that calls it, not the thread
 * that built it, to pick main, io or a looper dispatcher.
 */
package com.talvario.sdk.util

import android.os.HandlerThread
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher

fun defaultPolicy(publishToMainThread: Boolean? = null): (Dispatchers) -> CoroutineDispatcher {
    fun policy(dispatchers: Dispatchers) = when (publishToMainThread) {
        // Null means follow the caller: a caller on the main looper gets main, any other thread
        // gets io.
        null -> if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchers.main
        } else {
            dispatchers.io
        }
        true -> dispatchers.main
        false -> dispatchers.io
    }
    return ::policy
}

fun handlerPolicy(): (Dispatchers) -> CoroutineDispatcher {
    fun policy(dispatchers: Dispatchers) = when (val thread = Thread.currentThread()) {
        is HandlerThread -> dispatchers.forLooper(thread.looper)
        else -> dispatchers.main
    }
    return ::policy
}
