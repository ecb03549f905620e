package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import t9.c_2

/**
 * Every link is nullable and defaults to null, so any of them may be absent. Callers must check
 * before use.
 */
@Parcelize
data class Links(
    @c_2(
        value = "self",
        alternate = ["detail"])
    val detail: String? = null,
    @c_2("incident")
    val incidentLink: String? = null,
    @c_2("cabin_video")
    val cabinVideo: String? = null,
    @c_2("road_video")
    val roadVideo: String? = null,
    @c_2(
        value = "cabin_video_thumbnail",
        alternate = ["cabin_snapshot"])
    val cVideoImageLink: String? = null,
    @c_2(
        value = "road_video_thumbnail",
        alternate = ["road_snapshot"])
    val rVideoImageLink: String? = null,
    @c_2("mp4_road_video")
    val mp4RoadVideo: String? = null,
    @c_2("mp4_cabin_video")
    val mp4CabinVideo: String? = null) : Parcelable
