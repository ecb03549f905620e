/*
 * Holds one thumbnail's capture time, camera, optional location, and links read from "_links".
 */
package com.talvario.gemini.data.model.response

import java.util.Date
import com.google.gson.annotations.SerializedName

data class Thumbnail(
    val timestamp: Date,
    val camera: Camera,
    val location: LatLng?,

    @SerializedName("_links")
    val links: ThumbnailLinks,
) {

}
