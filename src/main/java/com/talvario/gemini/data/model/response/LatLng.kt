/*
 * Stores a coordinate pair as two floats, which are parcelled latitude first, then longitude.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class LatLng(
    val lat: Float = 0.0F,
    val lon: Float = 0.0F,
) : Parcelable {

    /**
     * A point counts as empty only when both coordinates are exactly 0.0, the default values. A
     * point at latitude 0.0 and longitude 12.5 is not empty.
     */
    val isEmpty: Boolean
        get() = lat == 0.0F && lon == 0.0F

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(lat)
        out.writeFloat(lon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            return LatLng(parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }
}
