/*
 * Holds one location fix (latitude, longitude, speed and a timestamp) under short Gson JSON keys,
 * and copies it into an Android Parcel by hand. writeToParcel writes three floats and then the
 * Date as a Serializable, and Creator.createFromParcel reads them back in that same order. The
 * platform finds the reader through the CREATOR field in the companion.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.response.LatLng
import java.util.Date
import com.google.gson.annotations.SerializedName

data class TimestampedLocation(

    /**
     * Latitude.
     */
    @SerializedName("lat")
    val lat: Float = 0f,

    /**
     * Longitude.
     */
    @SerializedName("lon")
    val lon: Float = 0f,

    /**
     * Speed.
     */
    @SerializedName("sp")
    val sp: Float = 0f,

    /**
     * Timestamp of the location; defaults to the current time truncated to whole seconds.
     */
    @SerializedName("ts")
    val ts: Date = Date(System.currentTimeMillis() / 1000L * 1000L)
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(lat)
        out.writeFloat(lon)
        out.writeFloat(sp)
        out.writeSerializable(ts)
    }

    class Creator : Parcelable.Creator<TimestampedLocation> {
        /**
         * Arguments are positional and evaluated left to right, so the three readFloat calls fill
         * lat, lon and sp in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel)
            = TimestampedLocation(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readSerializable() as Date)


        override fun newArray(size: Int): Array<TimestampedLocation?> {
            return  arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimestampedLocation> = Creator()
    }
}

/**
 * Keeps only the coordinates, dropping speed and time.
 */
fun TimestampedLocation.latLon() = LatLng(lat, lon)
