/*
 * Registrar bound to the SVR scan type. create pairs a PowerChecker built from the SVR tag handler
 * and internal configuration, with no FilterConfig.
 */
package com.talvario.sdk

class BtScan8SvrRegistrar(
    callback: PowerChecker,
    filterConfig: FilterConfig?
) : Registrar(callback, filterConfig) {

    override fun tag(): String = "BtScan8SvrRegistrar"

    override fun getScanType(): BtScanType = BtScanType.SVR

    companion object {
        fun create(env: CoreEnv, tagEnv: TagEnv): BtScan8SvrRegistrar = BtScan8SvrRegistrar(
            PowerChecker(BtScanType.SVR, tagEnv.svrTagHandler, env.internalConfiguration),
            null
        )
    }
}
