package com.talvario.sdk.btpersistentscan

import com.talvario.sdk.SdkComponentImpl

/**
 * Whether the Bluetooth scan stays registered while the app is not running.
 */
interface BtPersistentScanState {
    val isBtPersistentScanEnabled: Boolean

    companion object {
        @JvmStatic
        fun get(): BtPersistentScanState = SdkComponentImpl.getInstance().btPersistentScanState
    }
}
