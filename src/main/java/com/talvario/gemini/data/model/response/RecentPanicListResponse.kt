/*
 * Holds one page of recent panic entries with the total count and optional next and previous page
 * values, read from JSON and passed as a Parcelable. The list is written as a count and then each
 * entry, followed by count, next and previous, and createFromParcel reads them back in that same
 * order.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName

data class RecentPanicListResponse(
    @SerializedName("results")
    val videoList: MutableList<RecentPanic>,
    @SerializedName("count")
    val count: Long,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?,

    ) : AppServerResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(videoList.size)
        for (it in videoList) {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeLong(count)
        parcel.writeString(next)
        parcel.writeString(previous)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecentPanicListResponse> {
        override fun createFromParcel(parcel: Parcel): RecentPanicListResponse {
            val size = parcel.readInt()
            val videoList = ArrayList<RecentPanic>(size).apply {
                for (i in 0 until size) {
                    add(RecentPanic.CREATOR.createFromParcel(parcel))
                }
            }
            val count = parcel.readLong()
            val next = parcel.readString()
            val previous = parcel.readString()
            return RecentPanicListResponse(videoList, count, next, previous)
        }

        override fun newArray(size: Int): Array<RecentPanicListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
