/*
 * Holds one image string; no parsing or checks happen here.
 */
package com.talvario.gemini.data.model.response

data class ThumbnailLinks (
    val image: String
)
