/*
 * Names where an incident came from, accepts several spellings of each source in JSON, and gives
 * each one a readable label.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
enum class IncidentSource : Parcelable {
    @SerializedName(
        value = "DRIVER",
        alternate = ["driver", "Driver"])
    DRIVER,

    @SerializedName(
        value = "RIDER",
        alternate = ["rider", "Rider"])
    RIDER,

    @SerializedName(
        value = "TAG",
        alternate = ["tag", "Tag"])
    TAG,

    @SerializedName(
        value = "EXT_BUTTON",
        alternate = ["ext_button", "Ext_button", "Ext_Button"])
    EXT_BUTTON,

    @SerializedName(
        value = "APP",
        alternate = ["app", "App"])
    APP,

    @SerializedName(
        value = "CUBA",
        alternate = ["cuba", "Cuba"])
    CUBA,

    @SerializedName(
        value = "HIGH_ACC",
        alternate = ["high_acc", "High_acc", "High_Acc", "IMPACT", "impact", "Impact"])
    /**
     * HIGH_ACC also takes the "IMPACT" spellings, so both kinds of key map to this one value.
     */
    HIGH_ACC,

    UNKNOWN;

    /**
     * Renaming the getter keeps it from clashing on the JVM with getStringValue(), which is the
     * name a plain getter for this property would get.
     */
    val stringValue: String
        @JvmName("stringValueLabel") get() = getStringValue()

    fun getStringValue(): String {
        return when (this) {
            DRIVER -> "Driver"
            RIDER -> "Rider"
            TAG -> "Tag"
            EXT_BUTTON -> "Button Press"
            // APP and CUBA share one label, so the label can't tell them apart.
            APP, CUBA -> "Driver Requested"
            HIGH_ACC -> "Harsh Driving"
            UNKNOWN -> "Unknown"
        }
    }
}
