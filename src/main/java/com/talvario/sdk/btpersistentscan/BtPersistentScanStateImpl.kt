/*
 * Reports the config's isBtPersistentScanEnabled flag, read afresh on every access rather than
 * cached.
 */
package com.talvario.sdk.btpersistentscan

import com.talvario.sdk.InternalConfigExtensions

internal class BtPersistentScanStateImpl(private val config: InternalConfigExtensions) : BtPersistentScanState {
    override val isBtPersistentScanEnabled: Boolean
        get() = config.isBtPersistentScanEnabled
}
