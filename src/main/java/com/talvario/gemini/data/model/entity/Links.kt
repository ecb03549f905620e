/*
 * Holds the URLs linked to one record: its detail and incident links, the cabin and road videos,
 * their mp4 forms and their thumbnails.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing key leaves null; the self and
 * thumbnail fields also accept the detail and snapshot keys.
 */
@Parcelize
data class Links(
    @SerializedName(
        value = "self",
        alternate = ["detail"])
    val detail: String? = null,
    @SerializedName("incident")
    val incidentLink: String? = null,
    @SerializedName("cabin_video")
    val cabinVideo: String? = null,
    @SerializedName("road_video")
    val roadVideo: String? = null,
    @SerializedName(
        value = "cabin_video_thumbnail",
        alternate = ["cabin_snapshot"])
    val cVideoImageLink: String? = null,
    @SerializedName(
        value = "road_video_thumbnail",
        alternate = ["road_snapshot"])
    val rVideoImageLink: String? = null,
    @SerializedName("mp4_road_video")
    val mp4RoadVideo: String? = null,
    @SerializedName("mp4_cabin_video")
    val mp4CabinVideo: String? = null) : Parcelable
