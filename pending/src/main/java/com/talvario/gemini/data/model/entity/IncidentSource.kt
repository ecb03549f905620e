package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import t9.c_2

@Parcelize
enum class IncidentSource : Parcelable {
    @c_2(
        value = "DRIVER",
        alternate = ["driver", "Driver"])
    DRIVER,

    @c_2(
        value = "RIDER",
        alternate = ["rider", "Rider"])
    RIDER,

    @c_2(
        value = "TAG",
        alternate = ["tag", "Tag"])
    TAG,

    @c_2(
        value = "EXT_BUTTON",
        alternate = ["ext_button", "Ext_button", "Ext_Button"])
    EXT_BUTTON,

    @c_2(
        value = "APP",
        alternate = ["app", "App"])
    APP,

    @c_2(
        value = "CUBA",
        alternate = ["cuba", "Cuba"])
    CUBA,

    @c_2(
        value = "HIGH_ACC",
        alternate = ["high_acc", "High_acc", "High_Acc", "IMPACT", "impact", "Impact"])
    HIGH_ACC,

    UNKNOWN;

    /**
     * Display label for each source. The when has no else branch, so a new constant will not
     * compile until it gets a label. APP and CUBA share one label, so a label cannot be mapped
     * back to a single constant.
     */
    fun getStringValue(): String {
        return when (this) {
            DRIVER -> "Driver"
            RIDER -> "Rider"
            TAG -> "Tag"
            EXT_BUTTON -> "Button Press"
            APP, CUBA -> "Driver Requested"
            HIGH_ACC -> "Harsh Driving"
            UNKNOWN -> "Unknown"
        }
    }
}
