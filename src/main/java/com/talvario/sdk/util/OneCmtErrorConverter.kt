package com.talvario.sdk.util

/**
 * Turns the SDK core's errors into the exceptions the SDK has always reported
 * (AppServerResponseException, NetworkException).
 */
interface OneCmtErrorConverter {
    fun toBackwardsCompatibleException(throwable: Throwable): Throwable
}
