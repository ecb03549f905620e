/*
 * Carries one page of video requests from the app server, filled by Gson and made Parcelable for
 * passing through Android parcels. writeToParcel writes the request count first, then each
 * request, then count, next and previous. Creator reads them in that exact order. A change to one
 * side without the other shifts every field read after it.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.VideoRequest
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName

data class VideoHistoryResponse(
    @SerializedName("results")
    val videoRequests: MutableList<VideoRequest>,
    @SerializedName("count")
    val count: Long,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?
) : AppServerResponse(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Size followed by each element, without per-item null markers
        out.writeInt(videoRequests.size)
        for (request in videoRequests) {
            // VideoRequest.CREATOR reads each item back, so its reads must match these writes byte
            // for byte.
            request.writeToParcel(out, flags)
        }
        out.writeLong(count)
        out.writeString(next)
        // writeString accepts null, and readString returns it as null, so a missing next or
        // previous page link keeps its null value when read back.
        out.writeString(previous)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoHistoryResponse> {
        override fun createFromParcel(parcel: Parcel): VideoHistoryResponse {
            val size = parcel.readInt()
            // ArrayList satisfies the MutableList parameter, and it is pre-sized to the written
            // count.
            val list = ArrayList<VideoRequest>(size)
            for (i in 0 until size) {
                list.add(VideoRequest.CREATOR.createFromParcel(parcel))
            }
            val count = parcel.readLong()
            val next = parcel.readString()
            val previous = parcel.readString()
            return VideoHistoryResponse(list, count, next, previous)
        }

        override fun newArray(size: Int): Array<VideoHistoryResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoHistoryResponse> = Creator()
    }

}
