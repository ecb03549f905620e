/*
 * Holds one scan observation: tag MAC address, raw record bytes, RSSI and the source it came from.
 * The constructor only logs that source and does no validation.
 */
package com.talvario.sdk

import com.talvario.sdk.bluetooth.BtScanVersion

class BtScanRecord(
    val tagMacAddress: String,
    val scanRecord: ByteArray,
    val rssi: Int,
    val btScanVersion: BtScanVersion
){
    init {
        when(btScanVersion) {
            BtScanVersion.BT4 -> CLog.d("BtScanRecord", "New record created from ${btScanVersion}scan version")
            BtScanVersion.BT5 -> CLog.d("BtScanRecord", "New record created from ${btScanVersion}scan version")
            BtScanVersion.BT8 -> CLog.d("BtScanRecord", "New record created from ${btScanVersion}scan version")
            BtScanVersion.COMPANION_DEVICE -> CLog.d("BtScanRecord", "New record created from a companion device appearance")
            BtScanVersion.MOCK -> CLog.d("BtScanRecord", "New record created from a test source")
            BtScanVersion.TEST -> CLog.d("BtScanRecord", "New record created from a test source")
            else -> CLog.e("BtScanRecord", "New record created from unknown source")
        }
    }

    /**
     * Empty companion so extension functions can be declared on BtScanRecord.Companion.
     */
    companion object
}
