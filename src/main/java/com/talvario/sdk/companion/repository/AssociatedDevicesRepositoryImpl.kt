/*
 * Keeps a set of device address strings in shared preferences and checks it against the Companion
 * Device Manager's associations on every read. Add and remove each read the stored set again and
 * write back a whole new set. Reads go through the sync step, which deletes entries that are no
 * longer associated before returning the rest.
 */
package com.talvario.sdk.companion.repository

import android.companion.CompanionDeviceManager
import android.content.SharedPreferences

import com.talvario.sdk.CLog

private const val KEY_ASSOCIATED_COMPANION_DEVICES = "associated_companion_devices"
private const val TAG = "AssociatedDevicesRepo"

internal class AssociatedDevicesRepositoryImpl(
    private val sharedPrefs: SharedPreferences,
    private val companionDeviceManager: CompanionDeviceManager,
) : AssociatedDevicesRepository {

    /**
     * Reads the preferences again on every access; it never returns null and gives an empty set
     * when nothing is stored.
     */
    private val storedDevices: Set<String>
        get() = sharedPrefs.getStringSet(KEY_ASSOCIATED_COMPANION_DEVICES, emptySet()) ?: emptySet()

    override fun addAssociatedDevice(address: String) {
        // apply() writes to disk later, but the preferences object holds the new set at once, so
        // the next read sees it.
        sharedPrefs.edit()
            .putStringSet(KEY_ASSOCIATED_COMPANION_DEVICES, storedDevices + address)
            .apply()
    }

    // Drops stored addresses that the Companion Device Manager no longer reports as associated.
    private fun syncAssociatedDevices(): Set<String> {
        val associatedDevices = companionDeviceManager.associations

        // Loops over the set read before the loop starts, while each removal reads the stored set
        // again. For example, stored {A, B} with only A associated removes B and returns {A}.
        storedDevices.forEach { address ->
            if (!associatedDevices.contains(address)) {
                CLog.w(TAG,
                    buildString {
                        append("Repository contains device not associated ")
                        append("via Companion Device Manager")
                        append(": ")
                        append(address)
                    }
                )
                removeAssociatedDevice(address)
            }
        }

        return storedDevices
    }

    override fun getAssociatedDevices(): Set<String> {
        return syncAssociatedDevices()
    }

    override fun removeAssociatedDevice(address: String) {
        sharedPrefs.edit()
            .putStringSet(KEY_ASSOCIATED_COMPANION_DEVICES, storedDevices - address)
            .apply()
    }
}
