/*
 * Gives the whole process one shared repository, built on the first call from a private
 * preferences file and the system Companion Device Manager. Later calls return that same object
 * and ignore their context argument.
 */
package com.talvario.sdk.companion.repository

import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.SharedPreferences

internal interface AssociatedDevicesRepository {
    fun addAssociatedDevice(address: String)
    fun getAssociatedDevices(): Set<String>
    fun removeAssociatedDevice(address: String)

    companion object {
        private var instance: AssociatedDevicesRepository? = null

        @JvmStatic
        fun get(context: Context): AssociatedDevicesRepository {
            if (instance == null) {
                val sharedPrefs: SharedPreferences =
                    context.getSharedPreferences("associated_devices_repo", Context.MODE_PRIVATE)
                val companionDeviceManager: CompanionDeviceManager =
                    context.getSystemService(CompanionDeviceManager::class.java)!!
                instance = AssociatedDevicesRepositoryImpl(sharedPrefs, companionDeviceManager)
            }
            return instance!!
        }
    }
}
