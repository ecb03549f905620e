/*
 * Registrar bound to the TAG scan type. create pairs a PowerChecker built from the tag controller
 * and internal configuration, with no FilterConfig.
 */
package com.talvario.sdk

class BtScan8TagRegistrar(
    callback: PowerChecker,
    filterConfig: FilterConfig?
) : Registrar(callback, filterConfig) {

    override fun tag(): String = "BtScan8TagRegistrar"

    override fun getScanType(): BtScanType = BtScanType.TAG

    companion object {
        fun create(env: CoreEnv, tagEnv: TagEnv): BtScan8TagRegistrar = BtScan8TagRegistrar(
            PowerChecker(BtScanType.TAG, tagEnv.tagController, env.internalConfiguration),
            null
        )
    }
}
