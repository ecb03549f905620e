/*
 * Names the states of an incident, ties each constant to the JSON string Gson uses for it, and
 * lets the value pass through a Parcel.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * DELETED is the only constant here without a SerializedName string.
 */
@Parcelize
@Suppress("unused")
enum class GeminiIncidentsStatus : Parcelable {
    @SerializedName("pending")
    PENDING,

    @SerializedName("in_progress")
    IN_PROGRESS,

    @SerializedName("completed")
    COMPLETED,

    @SerializedName("no_data_available")
    NO_DATA_AVAILABLE,

    @SerializedName("failed_retrieving_data")
    FAILED_RETRIEVING_DATA,

    /**
     * Gson matches this constant by its own name, "DELETED".
     */
    DELETED,

    @SerializedName("unknown")
    UNKNOWN
}
