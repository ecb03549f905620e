package com.talvario.sdk.companion

import android.companion.AssociationRequest
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.talvario.sdk.BtScanEnabler
import com.talvario.sdk.CompanionTagsUuidProvider
import com.talvario.sdk.InternalConfigExtensions
import com.talvario.sdk.companion.repository.AssociatedDevicesRepository

/**
 * Wrapper utility for Android's CompanionDeviceManager
 */
interface CompanionDeviceUtility {

    /**
     * Returns the association request associated with requesting a device
     */
    fun getAssociationRequest(): AssociationRequest?

    /**
     * Disassociates all registered devices
     */
    fun disassociateAllDevices()

    /**
     * Disassociates the device from companion device manager and device repository
     */
    fun disassociateDevice(deviceAddress: String)

    /**
     * Returns the set of associated devices
     */
    fun getAssociatedDevices(): Set<String>

    /**
     * Register and observe a list of devices for CDM
     */
    fun observeAssociatedDevices()

    /**
     * Called when a peer device has been associated, with the association passed in an [Intent]
     */
    fun onDeviceAssociated(intent: Intent)

    /**
     * Called when a peer device has been associated, identified by its address
     */
    fun onDeviceAssociated(deviceAddress: String)

    /**
     * Stops observing associated devices
     */
    fun stopObservingDevices()

    companion object {
        private lateinit var INSTANCE: CompanionDeviceUtility

        @JvmStatic
        fun get(context: Context): CompanionDeviceUtility {
            // Lazy singleton built from the first caller's context. Later calls return it
            // unchanged, whatever context they pass.
            if (!::INSTANCE.isInitialized) {
                // On API 31 and above, the real implementation is wrapped in
                // SafeCompanionDeviceUtility, which also gets the package manager and config.
                // Older versions get a no-op.
                INSTANCE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val impl = CompanionDeviceUtilityImpl(
                        associatedDevicesRepository = AssociatedDevicesRepository.get(context),
                        companionDeviceManager = context.getSystemService(CompanionDeviceManager::class.java)!!,
                        btScanEnabler = BtScanEnabler.get(),
                        uuidProvider = CompanionTagsUuidProvider(context),
                    )
                    SafeCompanionDeviceUtility(
                        packageManager = context.packageManager,
                        config = InternalConfigExtensions.get(context),
                        delegate = impl,
                    )
                } else {
                    NoOpCompanionDeviceUtility()
                }
            }
            return INSTANCE
        }
    }
}
