/*
 * Backs the time interface with the platform's elapsed-realtime clock.
 */
package com.talvario.sdk.internal.util

import android.os.SystemClock

class TimeProviderImpl : TimeProvider {
    override fun elapsedRealTime(): Long = SystemClock.elapsedRealtime()
}
