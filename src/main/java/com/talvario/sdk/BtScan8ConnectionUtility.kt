package com.talvario.sdk

/**
 * Starts and stops the background Bluetooth scans of one type.
 */
interface BtScan8ConnectionUtility {
    /**
     * @return true when the scan was started
     */
    fun startScan(type: BtScanType): Boolean

    fun stopScan(type: BtScanType): Boolean
}
