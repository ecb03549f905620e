package com.talvario.mobilesdk.core.internal

/**
 * Structured data for log events.
 */
internal data class LogData(
    val priority: Int,
    val logSource: String,
    val message: String,
    val callSiteInfo: Map<String, Any?>,
    val throwable: Throwable?
)
