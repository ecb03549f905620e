package com.talvario.sdk.internal.service

/**
 * Asks the platform for events that allow a foreground service start (geofence, activity
 * transitions), and withdraws them.
 */
interface ForegroundServiceUnblocker {
    fun createUnblockRequests()

    fun cancelUnblockRequests()
}
