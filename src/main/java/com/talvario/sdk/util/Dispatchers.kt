package com.talvario.sdk.util

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the SDK's coroutines run on.
 */
interface Dispatchers {
    val default: CoroutineDispatcher

    val main: CoroutineDispatcher

    val io: CoroutineDispatcher

    fun forLooper(looper: Looper): CoroutineDispatcher
}
