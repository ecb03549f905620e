package com.talvario.sdk

/**
 * The callback of a scan registration: the kind of scan, the handler its results go to, and the
 * configuration the scan runs under.
 */
class PowerChecker internal constructor(
    val scanType: BtScanType,
    internal val handler: TagHandler,
    val configuration: InternalConfiguration,
)
