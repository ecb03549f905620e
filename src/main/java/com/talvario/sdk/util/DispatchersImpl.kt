/*
 * Supplies the standard kotlinx coroutine dispatchers for the Dispatchers interface, plus
 * forLooper, which wraps a new Handler on each call so work is posted to that looper's thread.
 */
package com.talvario.sdk.util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class DispatchersImpl: Dispatchers {
    override val default: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default

    override val main: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main

    override val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO

    override fun forLooper(looper: Looper): CoroutineDispatcher =
        Handler(looper).asCoroutineDispatcher()
}
