package com.talvario.sdk.btpersistentscan

/**
 * A scan state for setups without persistent scanning: never enabled.
 */
internal class NoOpBtPersistentScanState : BtPersistentScanState {
    override val isBtPersistentScanEnabled: Boolean
        get() = false
}

/**
 * The scan state of the Bluetooth-off connection handling is the persistent scan state.
 */
internal typealias BtOffConnectionStateImpl = BtPersistentScanStateImpl

internal typealias BtOffConnectionStateNoOp = NoOpBtPersistentScanState
