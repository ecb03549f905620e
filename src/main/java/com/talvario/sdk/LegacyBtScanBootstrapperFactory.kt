package com.talvario.sdk

/**
 * Builds the legacy scan bootstrapper; the SDK graph asks for one only when persistent scanning
 * is off.
 */
class LegacyBtScanBootstrapperFactory(
    private val env: CoreEnv,
    private val tagEnv: TagEnv,
    private val scheduler: BtScan8WorkScheduler
) {
    fun create(): BtScanBootstrapper = LegacyBtScanBootstrapper(env, tagEnv, scheduler)
}
