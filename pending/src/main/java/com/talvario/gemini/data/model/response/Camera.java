package com.talvario.gemini.data.model.response;

import t9.c_2;

/**
 * Stored in DriveDetailThumbnails as CABIN or ROAD; renaming a constant breaks stored rows.
 */
public enum Camera {
    @c_2(value = "cabin", alternate = "CABIN")
    CABIN,
    @c_2(value = "road", alternate = "ROAD")
    ROAD;
}
