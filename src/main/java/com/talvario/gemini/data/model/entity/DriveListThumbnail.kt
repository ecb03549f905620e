/*
 * Pairs a drive with optional cabin and road thumbnail paths.
 */
package com.talvario.gemini.data.model.entity

data class DriveListThumbnail(
    val driveId: String,
    val thumbnailCabinPath: String? = null,
    val thumbnailRoadPath: String? = null,
)
