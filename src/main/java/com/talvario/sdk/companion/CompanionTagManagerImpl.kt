/*
 * Forwards each call to the companion device utility and reads the status from the companion
 * device state. The properties are getters, so every read calls through again: associationRequest
 * builds a new request on each access and is null whenever the utility returns null.
 */
package com.talvario.sdk.companion

import android.companion.AssociationRequest
import android.content.Intent
import com.talvario.sdk.types.CompanionDeviceStatus

internal class CompanionTagManagerImpl(
    private val companionDeviceUtility: CompanionDeviceUtility,
    private val companionDeviceState: CompanionDeviceState
) : CompanionTagManager {
    override fun disassociateDevice(address: String) {
        companionDeviceUtility.disassociateDevice(address)
    }

    override val associatedDevices: Set<String>
        get() = companionDeviceUtility.getAssociatedDevices()

    override val associationRequest: AssociationRequest?
        get() = companionDeviceUtility.getAssociationRequest()

    override val status: CompanionDeviceStatus
        get() = companionDeviceState.status

    override fun onDeviceAssociated(intent: Intent) {
        companionDeviceUtility.onDeviceAssociated(intent)
    }
}
