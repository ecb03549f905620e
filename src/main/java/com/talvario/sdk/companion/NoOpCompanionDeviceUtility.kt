/*
 * Implements the utility with no effect: every action returns immediately, the associated set is
 * always empty and getAssociationRequest returns null.
 */
package com.talvario.sdk.companion

import android.companion.AssociationRequest
import android.content.Intent

internal class NoOpCompanionDeviceUtility : CompanionDeviceUtility {
    override fun onDeviceAssociated(intent: Intent) {}

    override fun onDeviceAssociated(macAddress: String) {}

    override fun disassociateAllDevices() {}

    override fun disassociateDevice(macAddress: String) {}

    override fun getAssociatedDevices(): Set<String> {
        return emptySet()
    }

    override fun getAssociationRequest(): AssociationRequest? {
        return null
    }

    override fun observeAssociatedDevices() {}

    override fun stopObservingDevices() {}
}
