/*
 * Works on creation times stored as decimal strings. The oldest tick time that parses becomes the
 * cutoff, and datasets created before it count as uploaded.
 */
package com.talvario.sdk.internal.backendnotifier

fun getOldestTickTimeStamp(tickCreationTimes: Set<String>): Long? {
    return tickCreationTimes.mapNotNull { it.toLongOrNull() }.minOrNull()
}

fun isDatasetUploaded(dataset: String, oldestNotificationTimestamp: Long?): Boolean {
    if (oldestNotificationTimestamp == null) return true
    // For example, dataset "100" with cutoff 150 counts as uploaded and "200" does not. A name
    // that is not a number, or a null cutoff, also returns true.
    val creationTimeInMillis = dataset.toLongOrNull() ?: return true

    return creationTimeInMillis < oldestNotificationTimestamp
}
