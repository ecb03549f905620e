/*
 * Public entry point to companion tag pairing, exposing the associated device addresses, the
 * association request to launch and the current status through one shared instance.
 */
package com.talvario.sdk.companion

import android.companion.AssociationRequest
import android.content.Context
import android.content.Intent
import com.talvario.sdk.types.CompanionDeviceStatus

interface CompanionTagManager {
    val associatedDevices: Set<String>

    val associationRequest: AssociationRequest?

    val status: CompanionDeviceStatus

    fun disassociateDevice(address: String)

    fun onDeviceAssociated(intent: Intent)

    companion object {
        private lateinit var INSTANCE: CompanionTagManager

        @JvmStatic
        fun get(context: Context): CompanionTagManager {
            // The instance is built only on the first call; later calls return it and ignore their
            // context.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = CompanionTagManagerImpl(
                    CompanionDeviceUtility.get(context),
                    CompanionDeviceState.get(context)
                )
            }

            return INSTANCE
        }
    }
}
