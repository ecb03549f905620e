package com.talvario.sdk.btpersistentscan

import com.talvario.sdk.BtScanType

/**
 * Starts the background scans again when the phone's state changes in ways that may have stopped
 * them, for as long as a scan type listens.
 */
interface BtReactivePlanter {
    fun startListening(btScanType: BtScanType)

    fun stopListening(btScanType: BtScanType)
}
