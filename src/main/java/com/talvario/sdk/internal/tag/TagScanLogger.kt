package com.talvario.sdk.internal.tag

import com.talvario.sdk.TagConnectionDecision

/**
 * Writes the connection decisions about scanned tags into the trip data.
 */
interface TagScanLogger {
    fun log(tag: TagSensed, decision: TagConnectionDecision)

    /**
     * Forgets what was logged, so the next decision about every tag is logged again.
     */
    fun reset()
}
