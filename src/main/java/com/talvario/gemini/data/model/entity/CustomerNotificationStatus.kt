/*
 * Enumerates the outcomes of a customer notification. Gson maps each constant to its lowercase
 * JSON name. As a Parcelable, the enum writes only the constant name, and CREATOR rebuilds the
 * constant from that name with valueOf.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class CustomerNotificationStatus : Parcelable {

    @SerializedName("cannot_connect") CANNOT_CONNECT,
    @SerializedName("delivered") DELIVERED,
    @SerializedName("error") ERROR;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel carries the constant name, not the JSON name or the ordinal.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomerNotificationStatus> {
            override fun createFromParcel(parcel: Parcel): CustomerNotificationStatus =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<CustomerNotificationStatus?> =
                arrayOfNulls(size)
        }
    }
}
