package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import t9.c_2

/**
 * Only id lacks a default. isExpired, unlike the other fields, has no c_2 string and is mutable.
 */
@Parcelize
data class MyDrivesItem(
    @c_2("id")
    val id: String,
    @c_2("distance_mapmatched_km")
    val distanceMapMatchedKm: Float = 0f,
    @c_2("start")
    val startTimestampedLocation: TimestampedLocation = TimestampedLocation(),
    @c_2("end")
    val endTimestampedLocation: TimestampedLocation = TimestampedLocation(),
    var isExpired: Boolean = false) : Parcelable
