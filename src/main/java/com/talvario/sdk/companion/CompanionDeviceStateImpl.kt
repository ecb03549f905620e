/*
 * Works out the companion device status again on each read from the platform feature, the config
 * flag and the stored associations. The device counts as active only when that status is
 * SupportedEnabled.
 */
package com.talvario.sdk.companion

import android.content.pm.PackageManager
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.companion.repository.AssociatedDevicesRepository
import com.talvario.sdk.types.CompanionDeviceStatus

internal class CompanionDeviceStateImpl(
    private val packageManager: PackageManager,
    private val repository: AssociatedDevicesRepository,
    private val config: InternalConfigExtensions
) :
    CompanionDeviceState {

    override val status: CompanionDeviceStatus
        get() =  when {
            !packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP) -> CompanionDeviceStatus.UnsupportedIncompatible
            !config.isCompanionDeviceManagerEnabled -> CompanionDeviceStatus.SupportedNotPermitted
            repository.getAssociatedDevices().isNotEmpty() -> CompanionDeviceStatus.SupportedEnabled

            else -> CompanionDeviceStatus.SupportedDisabled
        }

    override val isCompanionDeviceActive: Boolean
        get() = status == CompanionDeviceStatus.SupportedEnabled
}
