package com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model

/**
 * Which tick files a purge deletes: the ones older than the retention period or dated too far
 * ahead ([HOUSEKEEPING]), or every one of them ([ALL]).
 */
enum class TickFilePurgeScope {
    HOUSEKEEPING,
    ALL,
}
