package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import t9.c_2

/**
 * DELETED is the only constant here without a c_2 string.
 */
@Parcelize
@Suppress("unused")
enum class GeminiIncidentsStatus : Parcelable {
    @c_2("pending")
    PENDING,

    @c_2("in_progress")
    IN_PROGRESS,

    @c_2("completed")
    COMPLETED,

    @c_2("no_data_available")
    NO_DATA_AVAILABLE,

    @c_2("failed_retrieving_data")
    FAILED_RETRIEVING_DATA,

    DELETED,

    @c_2("unknown")
    UNKNOWN
}
