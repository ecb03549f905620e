/*
 * Combines TagController's manufacturer data for scanning with the LINKME and INACTIVATE entries
 * appended in that order, returning a new list.
 */
package com.talvario.sdk

import android.content.Context
import com.talvario.sdk.util.TagUtils

class CompanionTagsUuidProvider(private val context: Context) {

    fun getManufactureDataForViableUuids(): List<ByteArray> {
        return TagController.getManufacturerDataForScan(context, "CompanionTags") +
            TagUtils.getManufactureData(TagConstants.LINKME_UUID) +
            TagUtils.getManufactureData(TagConstants.INACTIVATE_UUID)
    }
}
