/*
 * Starts and stops low-power Bluetooth LE scans whose results go to a broadcast PendingIntent
 * rather than to a callback object. startScan and stopScan first check isServiceBeaconWithSvr. In
 * service-beacon mode this reports success for SVR scans without touching the scanner. Any other
 * scan goes through startOrStopScan, which checks permissions and adapter state, builds filters
 * with getFilters and calls the platform scanner. The useServiceBeacon setting picks the filters:
 * either one service-UUID filter, or one manufacturer-data filter per byte array supplied for the
 * scan type.
 */
package com.talvario.sdk

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid

class BtScan8ConnectionUtilityImpl(
    private val context: Context,
    private val tagEnv: TagEnv,
    private val btScanExtensions: BtScanExtensions
) : BtScan8ConnectionUtility {

    private fun startOrStopScan(start: Boolean, type: BtScanType): Boolean {
        // Both checks must pass. Returning false lets a caller such as the scanner worker ask for
        // a retry instead of failing.
        if (!tagEnv.hasBluetoothPermissions() || tagEnv.cmtBluetoothAdapter?.isEnabled != true) {
            CLog.w(TAG, "Missing permissions or Bluetooth off: will retry later")
            return false
        }
        try {
            var success = false
            // If the adapter or its LE scanner is null, this block is skipped and success stays
            // false.
            tagEnv.cmtBluetoothAdapter?.bluetoothLeScanner?.also { bluetoothLeScanner ->
                success = true
                // Start and stop build the PendingIntent the same way for a type, so stopScan can
                // identify the scan that startScan registered.
                val pendingIntent = getBtScanPendingIntent(context, type)
                if (start) {
                    val scanSettings = ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build()
                    val result = bluetoothLeScanner.startScan(
                        getFilters(type), scanSettings, pendingIntent
                    )
                    // The PendingIntent variant of startScan returns 0 on success and an error
                    // code otherwise. ALREADY_STARTED also counts as success, so scheduling the
                    // same scan again is harmless.
                    success = result == ScanCallback.SCAN_FAILED_ALREADY_STARTED ||
                            result == 0
                    if (success) {
                        if (result == 0) {
                            CLog.i(TAG, "startScan OK $type ${getBeaconName()}")
                        } else {
                            CLog.v(TAG, "startScan OK $type ${getBeaconName()} ALREADY_STARTED")
                        }
                    } else {
                        CLog.e(TAG, "startScan failure $type ${getBeaconName()}, result code: $result")
                    }
                } else {
                    // The stop path returns no result code, so it counts as successful whenever a
                    // scanner exists.
                    bluetoothLeScanner.stopScan(pendingIntent)
                    CLog.i(TAG, "stopScan OK $type ${getBeaconName()}")
                }
            }
            return success
        } catch (t: Throwable) {
            CLog.e(TAG, "Error in startStop", t)
        }
        return false
    }

    private fun getBeaconName() = if (btScanExtensions.useServiceBeacon) "ServiceBeacon" else "iBeacon"

    private fun getFilters(type: BtScanType): List<ScanFilter> {
        val list = mutableListOf<ScanFilter>()
        if (btScanExtensions.useServiceBeacon) {
            list.add(
                ScanFilter.Builder().setServiceUuid(ParcelUuid(btScanExtensions.getBtTagServiceBeacon())).build()
            )
        } else {
            val uuidBytes = when (type) {
                BtScanType.TAG -> btScanExtensions.getBt5ScanUuids(TAG)
                BtScanType.SVR -> btScanExtensions.getBt5SvrScanUuids()
            }
            // One filter per byte array, and a result matching any of them is delivered, so every
            // listed UUID is scanned for at once.
            uuidBytes.forEach { u ->
                list.add(
                    // 76 is Apple's manufacturer id, used by iBeacon advertisements
                    ScanFilter.Builder().setManufacturerData(76, u).build()
                )
            }
        }
        CLog.di(TAG, "getFilters", "Scanning with ${getBeaconName()}")
        return list
    }

    /**
     * SVR scans are skipped (and reported as successful) while scanning for the service beacon.
     */
    private fun isServiceBeaconWithSvr(type: BtScanType) = if (btScanExtensions.useServiceBeacon && type == BtScanType.SVR) {
        CLog.di(TAG, "isServiceBeaconWithSvr", "SVR incompatible with neverForLocation flag")
        true
    } else {
        false
    }

    override fun startScan(type: BtScanType): Boolean {
        // The short-circuit means startOrStopScan is never called for SVR while the service beacon
        // is in use.
        return isServiceBeaconWithSvr(type) || startOrStopScan(true, type)
    }

    override fun stopScan(type: BtScanType): Boolean {
        return if (isServiceBeaconWithSvr(type)) {
            true
        } else {
            startOrStopScan(false, type)
        }
    }

    private companion object {
        private const val TAG = "BtScan8ConnectionUtility"
    }
}
