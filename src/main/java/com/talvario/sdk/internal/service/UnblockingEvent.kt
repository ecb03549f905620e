package com.talvario.sdk.internal.service

/**
 * Something that allows a foreground service start, and when it happened (elapsed realtime ms).
 */
data class UnblockingEvent(val name: String, val elapsedRealTime: Long)
