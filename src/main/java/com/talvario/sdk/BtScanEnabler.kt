package com.talvario.sdk

import com.talvario.sdk.internal.types.BtScanRestart

/**
 * Turns the SDK's own Bluetooth scans on and off, for instance while tags are found as companion
 * devices instead.
 */
interface BtScanEnabler {
    fun enableScans(trigger: BtScanRestart)

    fun disableScans(trigger: BtScanRestart)

    companion object {
        @JvmStatic
        fun get(): BtScanEnabler = BtScanEnablerImpl(BtScanBootstrapper.get())
    }
}
