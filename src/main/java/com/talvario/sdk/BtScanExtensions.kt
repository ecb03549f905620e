package com.talvario.sdk

import java.util.UUID

/**
 * What the background scans look for: the tags' beacon data, or the tags' service UUID when the
 * platform hides beacon data from the app.
 */
interface BtScanExtensions {
    val useServiceBeacon: Boolean

    /**
     * @return the manufacturer data (iBeacon, up to the UUID) of the tags to scan for
     */
    fun getBt5ScanUuids(callerTag: String): List<ByteArray>

    /**
     * @return the manufacturer data of the stolen-vehicle beacons
     */
    fun getBt5SvrScanUuids(): List<ByteArray>

    fun getBtTagServiceBeacon(): UUID
}
