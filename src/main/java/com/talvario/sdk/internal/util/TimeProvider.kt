package com.talvario.sdk.internal.util

/**
 * Milliseconds since boot, including deep sleep.
 */
interface TimeProvider {
    fun elapsedRealTime(): Long
}
