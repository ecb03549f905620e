/*
 * Pairs a drive with its optional start and end addresses.
 */
package com.talvario.gemini.data.model.entity

data class DriveGeocode(
    val driveId: String,
    val sAddress: Address? = null,
    val eAddress: Address? = null,
)
