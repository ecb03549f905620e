package com.talvario.sdk

/**
 * Schedules the periodic work that starts the background scan of a type again.
 */
interface BtScan8WorkScheduler {
    fun scheduleScannerWork(type: BtScanType)

    fun cancelScannerWork(type: BtScanType)
}
