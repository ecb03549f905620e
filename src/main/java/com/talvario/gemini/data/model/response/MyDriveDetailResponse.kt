/*
 * Carries one drive's id plus optional waypoint and event lists, read from JSON through Gson
 * annotations and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order: the id, then each list
 * as a presence flag, a count and its items.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName

data class MyDriveDetailResponse(
    @SerializedName("id")
    val driveId: String,
    @SerializedName("waypoints")
    val driveWaypoints: List<DriveWayPoints>?,
    @SerializedName("events")
    val driveEvents: List<DriveEvents>?
) : AppServerResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driveId)
        // A 0 flag marks a null list and 1 a present one, so an empty list (flag 1, count 0) comes
        // back empty rather than null.
        if (driveWaypoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val driveWayPoints = driveWaypoints
            parcel.writeInt(driveWayPoints.size)
            for (it in driveWayPoints) {
                it.writeToParcel(parcel, flags)
            }
        }

        if (driveEvents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val events = driveEvents
            parcel.writeInt(events.size)
            for (it in events) {
                it.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyDriveDetailResponse> {
        override fun createFromParcel(parcel: Parcel): MyDriveDetailResponse {
            // The id is always written as a non-null string, so this read returns a string for any
            // parcel that writeToParcel produced.
            val driverId = parcel.readString()!!
            val driverWayPoints =
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    ArrayList<DriveWayPoints>(size).apply {
                        for (i in 0 until size) {
                            add(DriveWayPoints.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            val driverEvents =
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    ArrayList<DriveEvents>(size).apply {
                        for (i in 0 until size) {
                            add(DriveEvents.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

            return MyDriveDetailResponse(driverId, driverWayPoints, driverEvents)
        }

        override fun newArray(size: Int): Array<MyDriveDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
