/*
 * Carries an optional error description from a JSON response and parcels it as one nullable
 * string.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ErrorDetail(
    @SerializedName("description")
    val description: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorDetail> {
        override fun createFromParcel(parcel: Parcel): ErrorDetail {
            // readString returns null when null was written, so a missing description survives the
            // round trip as null.
            return ErrorDetail(parcel.readString())
        }

        override fun newArray(size: Int): Array<ErrorDetail?> {
            return arrayOfNulls(size)
        }
    }
}
