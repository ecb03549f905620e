/*
 * Holds one thumbnail for a drive: its time, camera, image path and optional location. It can be
 * built field by field or straight from a Thumbnail response.
 */
package com.talvario.gemini.data.model.entity

import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.model.response.LatLng
import com.talvario.gemini.data.model.response.Thumbnail
import java.util.Date

data class DriveDetailThumbnails(
    val driveId: String,
    val timestamp: Date,
    val camera: Camera,
    val path: String,
    val location: LatLng?,
) {

    /**
     * The image link of the response becomes the path.
     */
    constructor(driveId: String, thumbnailsResponse: Thumbnail) : this(
        driveId,
        thumbnailsResponse.timestamp,
        thumbnailsResponse.camera,
        thumbnailsResponse.links.image,
        thumbnailsResponse.location
    )
}
