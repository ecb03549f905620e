/*
 * Describes one event in a drive: the camera, the event name, and its offset and duration, all
 * kept as optional strings. Gson reads these fields from snake_case JSON names. The Parcelable
 * code writes the four fields as strings and reads them back in the same order.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("camera") val camera: String? = null,
    @SerializedName("event") val event: String? = null,
    @SerializedName("offset_secs") val offset_secs: String? = null,
    @SerializedName("duration_secs") val duration_secs: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the constructor argument order in createFromParcel.
     * Otherwise the fields are restored into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(camera)
        out.writeString(event)
        out.writeString(offset_secs)
        out.writeString(duration_secs)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel): Event {
                // Kotlin evaluates the arguments left to right, so the reads follow the write
                // order: camera, event, offset, duration.
                return Event(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }
}
