/*
 * Keeps platform companion-device associations, presence observation and the SDK's companion-mode
 * Bluetooth scanning in step. A repository of upper-cased MAC addresses is the record of which
 * devices are associated. Associating adds an address and starts presence observation.
 * Disassociating stops observation, removes the platform association and drops the address. Scans
 * are disabled while at least one device is associated or observed and re-enabled when none
 * remain; observeAssociatedDevices and stopObservingDevices work as a pair, the first disabling
 * scans and the second re-enabling them.
 */
package com.talvario.sdk.companion

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Intent
import android.os.Parcelable
import com.talvario.sdk.BtScanEnabler
import com.talvario.sdk.CLog
import com.talvario.sdk.CompanionTagsUuidProvider
import com.talvario.sdk.companion.repository.AssociatedDevicesRepository
import com.talvario.sdk.internal.types.BtScanRestart

internal class CompanionDeviceUtilityImpl(
    private val associatedDevicesRepository: AssociatedDevicesRepository,
    private val companionDeviceManager: CompanionDeviceManager,
    private val btScanEnabler: BtScanEnabler,
    private val uuidProvider: CompanionTagsUuidProvider
) : CompanionDeviceUtility {
    override fun onDeviceAssociated(intent: Intent) {
        // Reads the ScanResult stored under EXTRA_DEVICE in the association result intent; a
        // missing extra and a Parcelable of another type both give null, so requireNotNull throws
        // IllegalArgumentException.
        val scanResult = intent.getParcelableExtra<Parcelable>(
            CompanionDeviceManager.EXTRA_DEVICE
        ) as? ScanResult

        requireNotNull(scanResult) { "Could not observe null device from intent $intent" }

        onDeviceAssociated(scanResult.device.address)
    }

    /**
     * Addresses are upper-cased so "aa:bb:cc:dd:ee:ff" and "AA:BB:CC:DD:EE:FF" map to the same
     * repository entry and the same platform calls.
     */
    override fun onDeviceAssociated(macAddress: String) {
        val macAddressUpperCase = macAddress.uppercase()
        // Emptiness is captured before the add, so scans are disabled only for the first device:
        // with an empty repository, initiallyEmpty is true and disableScans runs, while a second
        // association leaves it false.
        val initiallyEmpty = associatedDevicesRepository.getAssociatedDevices().isEmpty()
        associatedDevicesRepository.addAssociatedDevice(macAddressUpperCase)
        val associatedDevices = associatedDevicesRepository.getAssociatedDevices()

        // The set is read again after the add, so an address the repository did not keep is logged
        // as an error and is not observed.
        if (associatedDevices.contains(macAddressUpperCase)) {
            companionDeviceManager.startObservingDevicePresence(macAddressUpperCase)

            CLog.i(TAG, "Associated device: $macAddressUpperCase")

            if (initiallyEmpty) {
                btScanEnabler.disableScans(BtScanRestart.COMPANION_DEVICE_MODE)
            }
        } else {
            CLog.e(
                TAG,
                "Could not observe device $macAddressUpperCase as it is not yet associated"
            )
        }
    }

    override fun disassociateAllDevices() {
        val associatedDevices = associatedDevicesRepository.getAssociatedDevices()

        if (associatedDevices.isNotEmpty()) {
            CLog.i(TAG, "Disassociating devices: ${associatedDevices.joinToString()}")

            // Addresses are used as stored, without upper-casing; for each one, presence
            // observation stops before the platform association is removed, and the repository
            // entry is dropped last.
            associatedDevices.forEach { macAddress ->
                companionDeviceManager.stopObservingDevicePresence(macAddress)
                companionDeviceManager.disassociate(macAddress)
                associatedDevicesRepository.removeAssociatedDevice(macAddress)
            }

            btScanEnabler.enableScans(BtScanRestart.COMPANION_DEVICE_MODE)
        } else {
            CLog.i(TAG, "No associated devices to disassociate from")
        }
    }

    override fun disassociateDevice(macAddress: String) {
        val macAddressUpperCase = macAddress.uppercase()
        val associatedDevices = associatedDevicesRepository.getAssociatedDevices()

        if (associatedDevices.contains(macAddressUpperCase)) {
            companionDeviceManager.stopObservingDevicePresence(macAddressUpperCase)
            companionDeviceManager.disassociate(macAddressUpperCase)
            associatedDevicesRepository.removeAssociatedDevice(macAddressUpperCase)

            CLog.i(TAG, "Disassociated device: $macAddressUpperCase")

            // Scans come back only after the last associated device is removed; with two
            // associated, removing one leaves scans disabled.
            if (associatedDevicesRepository.getAssociatedDevices().isEmpty()) {
                btScanEnabler.enableScans(BtScanRestart.COMPANION_DEVICE_MODE)
            }
        } else {
            CLog.w(
                TAG,
                "Device $macAddressUpperCase is not associated, skipping disassociation"
            )
        }
    }

    override fun getAssociatedDevices(): Set<String> {
        return associatedDevicesRepository.getAssociatedDevices()
    }

    override fun getAssociationRequest(): AssociationRequest {
        val builder = AssociationRequest.Builder()

        // One device filter is added per manufacturer-data entry from the provider, each matching
        // that data under manufacturer ID 0x4c; an empty list yields a request with no device
        // filters.
        uuidProvider.getManufactureDataForViableUuids().forEach { manufactureData ->
            val scanFilter: ScanFilter = ScanFilter.Builder()
                .setManufacturerData(0x4c, manufactureData)
                .build()
            val filterBuilder = BluetoothLeDeviceFilter.Builder()
                .setScanFilter(scanFilter)
                .setRenameFromName("Tag: ", "", 0, 17)
            val filter = filterBuilder.build()
            builder.addDeviceFilter(filter)
        }

        // setSingleDevice(false) lets the user pick among several matching devices instead of
        // being offered only one.
        return builder.setSingleDevice(false).build()
    }

    override fun observeAssociatedDevices() {
        val associatedDevices: Set<String> = associatedDevicesRepository.getAssociatedDevices()

        if (associatedDevices.isNotEmpty()) {
            CLog.i(TAG, "Observing devices: ${associatedDevices.joinToString()}")

            // Scans are disabled before observation starts and stay off until stopObservingDevices
            // or the last disassociation re-enables them.
            btScanEnabler.disableScans(BtScanRestart.COMPANION_DEVICE_MODE)

            associatedDevices.forEach { macAddress ->
                companionDeviceManager.startObservingDevicePresence(macAddress)
            }
        } else {
            CLog.i(TAG, "No associated devices, skipping observation")
        }
    }

    override fun stopObservingDevices() {
        val associatedDevices: Set<String> = associatedDevicesRepository.getAssociatedDevices()

        if (associatedDevices.isNotEmpty()) {
            CLog.i(
                TAG,
                "Stopping observation of devices: ${associatedDevices.joinToString()}"
            )

            associatedDevices.forEach { macAddress ->
                companionDeviceManager.stopObservingDevicePresence(macAddress)
            }

            btScanEnabler.enableScans(BtScanRestart.COMPANION_DEVICE_MODE)
        } else {
            CLog.i(TAG, "No associated devices, skipping stop observation")
        }
    }

    companion object {
        private const val TAG = "CompanionDeviceUtility"
    }
}
