package com.talvario.gemini.data.model.response

import t9.c_2

/**
 * One page of results; next and previous are nullable, count is Long.
 */
data class ThumbnailsResponse(
    @c_2("results")
    val results: List<Thumbnail>,
    @c_2("count")
    val count: Long,
    @c_2("next")
    val next: String?,
    @c_2("previous")
    val previous: String?
)
