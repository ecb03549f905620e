/*
 * Enumerates download states from pending to discarded, with UNKNOWN as its own constant. Gson
 * uses the lowercase names. The parcel carries the constant name, and CREATOR turns it back with
 * valueOf.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class GeminiDownloadsStatus : Parcelable {

    @SerializedName("pending") PENDING,
    @SerializedName("downloaded") DOWNLOADED,
    @SerializedName("acknowledged") ACKNOWLEDGED,
    @SerializedName("discarded") DISCARDED,
    @SerializedName("unknown") UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, so reading relies on the constant names being the same on both
        // sides.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GeminiDownloadsStatus> {
            override fun createFromParcel(parcel: Parcel): GeminiDownloadsStatus =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<GeminiDownloadsStatus?> =
                arrayOfNulls(size)
        }
    }
}
