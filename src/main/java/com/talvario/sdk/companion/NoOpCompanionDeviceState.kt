package com.talvario.sdk.companion

import com.talvario.sdk.types.CompanionDeviceStatus

/**
 * The state on Android versions without companion device presence: never supported.
 */
internal class NoOpCompanionDeviceState : CompanionDeviceState {
    override val isCompanionDeviceActive: Boolean
        get() = false

    override val status: CompanionDeviceStatus
        get() = CompanionDeviceStatus.UnsupportedIncompatible
}
