package com.talvario.sdk

/**
 * Registers one kind of Bluetooth scan, with its callback and filters.
 */
abstract class Registrar(
    val callback: PowerChecker,
    protected val filterConfig: FilterConfig?,
) {
    abstract fun tag(): String

    abstract fun getScanType(): BtScanType
}
