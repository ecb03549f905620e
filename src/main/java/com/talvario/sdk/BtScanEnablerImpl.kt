/*
 * Enabling and disabling both call the bootstrapper's restart with the given trigger. They differ
 * only in the guard on isTagScanning: enable acts only when tag scanning is off, and disable only
 * when it is on. A call that finds scans already in the requested state is logged and dropped.
 */
package com.talvario.sdk

import com.talvario.sdk.internal.types.BtScanRestart

class BtScanEnablerImpl(private val btScanBootstrapper: BtScanBootstrapper) : BtScanEnabler {

    override fun enableScans(trigger: BtScanRestart) {
        if (!btScanBootstrapper.isTagScanning()) {
            CLog.i(TAG, "Enable Bluetooth Scans")
            btScanBootstrapper.restart(trigger)
        } else {
            CLog.i(TAG, "Ignoring enable bluetooth scan call, scans are already running")
        }
    }

    override fun disableScans(trigger: BtScanRestart) {
        if (btScanBootstrapper.isTagScanning()) {
            CLog.i(TAG, "Disable Bluetooth Scans")
            btScanBootstrapper.restart(trigger)
        } else {
            CLog.i(TAG, "Ignoring disable bluetooth scan call, scans are not running")
        }
    }

    private companion object {
        private const val TAG = "BtScanEnabler"
    }
}
