/*
 * Declares the companion device status query and supplies one lazily created instance for the
 * process. That instance is CompanionDeviceStateImpl on Android 12 (API level S) and later, and a
 * no-op implementation on earlier versions.
 */
package com.talvario.sdk.companion

import android.content.Context
import android.os.Build
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.companion.repository.AssociatedDevicesRepository
import com.talvario.sdk.types.CompanionDeviceStatus

interface CompanionDeviceState {

    /**
     * Returns true if companion device is allowed and scanning is enabled
     */
    val isCompanionDeviceActive: Boolean

    val status: CompanionDeviceStatus

    companion object {
        private lateinit var INSTANCE: CompanionDeviceState

        @JvmStatic
        fun get(context: Context): CompanionDeviceState {
            // The first call decides the implementation and its dependencies from its context, and
            // later calls return that same instance whatever context they pass.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    CompanionDeviceStateImpl(
                        packageManager = context.packageManager,
                        repository = AssociatedDevicesRepository.get(context),
                        config = InternalConfigExtensions.get(context),
                    )
                } else {
                    NoOpCompanionDeviceState()
                }
            }
            return INSTANCE
        }
    }
}
