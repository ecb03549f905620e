/*
 * Wraps CompanionDeviceUtilityImpl with precondition checks before delegating. Every action first
 * requires the device to report the companion device setup system feature. Association and
 * starting observation also require the SDK configuration to enable the companion feature. A
 * failed check throws IllegalStateException from check rather than doing nothing. Disassociation
 * and stopping observation need only the system feature, so they still run when the configuration
 * flag is off, and the two getters delegate with no check.
 */
package com.talvario.sdk.companion

import android.companion.AssociationRequest
import android.content.Intent
import android.content.pm.PackageManager
import com.talvario.sdk.InternalConfigExtensions

internal class SafeCompanionDeviceUtility(
    private val packageManager: PackageManager,
    private val config: InternalConfigExtensions,
    private val delegate: CompanionDeviceUtilityImpl
) : CompanionDeviceUtility {
    override fun onDeviceAssociated(intent: Intent) {
        // The system feature is checked before the configuration, so on a device lacking it the
        // feature error is the one thrown.
        runIfSystemFeatureAvailable {
            runIfCompanionEnabled {
                delegate.onDeviceAssociated(intent)
            }
        }
    }

    override fun onDeviceAssociated(macAddress: String) {
        runIfSystemFeatureAvailable {
            runIfCompanionEnabled {
                delegate.onDeviceAssociated(macAddress)
            }
        }
    }

    private fun runIfCompanionEnabled(block: () -> Unit) {
        check(config.isCompanionDeviceManagerEnabled()) {
            "Companion Device SDK feature is not enabled"
        }
        block()
    }

    private fun runIfSystemFeatureAvailable(block: () -> Unit) {
        check(packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)) {
            "Required system feature ${PackageManager.FEATURE_COMPANION_DEVICE_SETUP} is not available"
        }
        block()
    }

    override fun disassociateAllDevices() {
        runIfSystemFeatureAvailable {
            delegate.disassociateAllDevices()
        }
    }

    override fun disassociateDevice(macAddress: String) {
        runIfSystemFeatureAvailable {
            delegate.disassociateDevice(macAddress)
        }
    }

    override fun getAssociatedDevices(): Set<String> {
        return delegate.getAssociatedDevices()
    }

    override fun getAssociationRequest(): AssociationRequest? {
        return delegate.getAssociationRequest()
    }

    override fun observeAssociatedDevices() {
        runIfSystemFeatureAvailable {
            runIfCompanionEnabled {
                delegate.observeAssociatedDevices()
            }
        }
    }

    override fun stopObservingDevices() {
        runIfSystemFeatureAvailable {
            delegate.stopObservingDevices()
        }
    }
}
