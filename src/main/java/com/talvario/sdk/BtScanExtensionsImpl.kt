/*
 * Supplies the connection utility with its scan inputs: whether to use the service beacon,
 * manufacturer-data byte arrays for tag and SVR scans, and the service beacon UUID.
 */
package com.talvario.sdk

import android.content.Context
import com.talvario.sdk.util.TagUtils
import java.util.UUID

class BtScanExtensionsImpl(val context: Context) : BtScanExtensions {

    /**
     * Lazy, so the setting is read once on first access and cached for the life of this instance.
     * Later changes are not seen here.
     */
    override val useServiceBeacon by lazy { TagUtils.isServiceBeaconEnabled(context) }

    override fun getBt5ScanUuids(callerTag: String): List<ByteArray> = TagController.getManufacturerDataForScan(context, callerTag)

    /**
     * Three SVR states in fixed order, giving one manufacturer-data filter each.
     */
    override fun getBt5SvrScanUuids(): List<ByteArray> = mutableListOf<ByteArray>().apply {
        TagUtils.getManufactureData(TagConstants.SVR_UUID_ACTIVE).also { add(it) }
        TagUtils.getManufactureData(TagConstants.SVR_UUID_PARKED).also { add(it) }
        TagUtils.getManufactureData(TagConstants.SVR_UUID_INACTIVE).also { add(it) }
    }

    override fun getBtTagServiceBeacon(): UUID = TagConstants.DRIVEWELL_SERVICE_BEACON
}
