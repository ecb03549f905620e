/*
 * Gson fills this from a paged JSON reply: the results array, a total count, and nullable next and
 * previous page strings.
 */
package com.talvario.gemini.data.model.response

import com.google.gson.annotations.SerializedName

data class ThumbnailsResponse(
    @SerializedName("results")
    val results: List<Thumbnail>,
    @SerializedName("count")
    val count: Long,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?
)
