/*
 * Receives system callbacks when an associated companion device appears or disappears. An
 * appearance reaches TagController only while the companion-device feature flag is on. A
 * disappearance always cancels that address's pending delay, whatever the flag, so a delay left
 * over from an earlier appearance still gets cleared. onStartCommand only logs before deferring to
 * the superclass.
 */
package com.talvario.sdk

import android.companion.CompanionDeviceService
import android.content.Intent

class CmtCompanionService : CompanionDeviceService() {

    override fun onDeviceAppeared(address: String) {
        if (InternalConfiguration.get(this).isCompanionDeviceManagerEnabled()) {
            CLog.i(TAG, "$TAG onDeviceAppeared: $address")
            TagController.get(this).handleCompanionDevice(address)
        } else {
            CLog.w(TAG, "Ignoring $TAG onDeviceAppeared: $address, as feature flag is disabled")
        }
    }

    override fun onDeviceDisappeared(address: String) {
        CLog.i(TAG, "$TAG onDeviceDisappeared: $address")
        TagController.get(this).cancelCompanionDeviceDelay(address)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CLog.d(TAG, "$TAG onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "CmtCompanionService"
    }
}
