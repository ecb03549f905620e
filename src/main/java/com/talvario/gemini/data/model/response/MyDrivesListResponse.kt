/*
 * Holds one page of drive items with the total count and optional next and previous page values,
 * read from JSON and passed around as a Parcelable. The list is never null, so it is written as a
 * bare count followed by each item, with no presence flag.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class MyDrivesListResponse(

    @SerializedName("results")
    val drivesList: List<MyDrivesItem>,
    @SerializedName("count")
    val count: Long,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?,

    ) : AppServerResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(drivesList.size)
        for (it in drivesList) {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeLong(count)
        parcel.writeString(next)
        parcel.writeString(previous)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyDrivesListResponse> {
        override fun createFromParcel(parcel: Parcel): MyDrivesListResponse {
            val size = parcel.readInt()
            // Items are rebuilt with the creator returned by parcelableCreator for MyDrivesItem.
            // They must be read before count, next and previous to match the write order.
            val drivesList = ArrayList<MyDrivesItem>(size).apply {
                for (i in 0 until size) {
                    add(parcelableCreator<MyDrivesItem>().createFromParcel(parcel))
                }
            }
            val count = parcel.readLong()
            val next = parcel.readString()
            val previous = parcel.readString()
            return MyDrivesListResponse(drivesList, count, next, previous)
        }

        override fun newArray(size: Int): Array<MyDrivesListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
