/*
 * Holds one position from JSON with lat, lon, sp and ts, plus a nullable address that can still be
 * set after creation.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class Location(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("sp")
    val sp: Double,
    @SerializedName("ts")
    val ts: Int,
    @SerializedName("address")
    var address: String?) : Parcelable
