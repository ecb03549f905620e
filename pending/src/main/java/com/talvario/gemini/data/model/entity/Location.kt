package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import t9.c_2

/**
 * Only address is nullable and mutable. The four numeric fields have no defaults.
 */
@Parcelize
data class Location(
    @c_2("lat")
    val lat: Double,
    @c_2("lon")
    val lon: Double,
    @c_2("sp")
    val sp: Double,
    @c_2("ts")
    val ts: Int,
    @c_2("address")
    var address: String?) : Parcelable
