package com.talvario.gemini.data.model.response

import java.util.Date
import t9.c_2

/**
 * Only location may be null. The other three fields are always set.
 */
data class Thumbnail(
    val timestamp: Date,
    val camera: Camera,
    val location: LatLng?,

    @c_2("_links")
    val links: ThumbnailLinks,
) {

}
