package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default. isExpired, unlike the other fields, has no SerializedName string and is mutable.
 */
@Parcelize
data class MyDrivesItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("distance_mapmatched_km")
    val distanceMapMatchedKm: Float = 0f,
    @SerializedName("start")
    val startTimestampedLocation: TimestampedLocation = TimestampedLocation(),
    @SerializedName("end")
    val endTimestampedLocation: TimestampedLocation = TimestampedLocation(),
    var isExpired: Boolean = false) : Parcelable
