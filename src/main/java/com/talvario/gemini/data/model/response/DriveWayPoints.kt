/*
 * Holds one point of a driving route as Gson reads it from JSON, with its position, speeds, speed
 * limit and link id, and parcels it so it can be passed between Android components. Writing and
 * reading both follow the constructor order of six doubles and then one string. Changing one side
 * alone would misread every field after the change.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DriveWayPoints (
    @SerializedName(value = "lat")val driveLat : Double,
    @SerializedName(value = "lon")val driveLon : Double,
    @SerializedName(value = "avg_moving_speed_kmh")val driveAvgMovingSpeed : Double,
    @SerializedName(value = "max_speed_kmh")val driveMaxSpeed : Double,
    @SerializedName(value = "speed_limit_kmh")val driveSpeedLimit : Double,
    @SerializedName(value = "link_id")val driveLinkId : Double,
    @SerializedName(value = "ts")val driveDateTimeTS : String
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(driveLat)
        out.writeDouble(driveLon)
        out.writeDouble(driveAvgMovingSpeed)
        out.writeDouble(driveMaxSpeed)
        out.writeDouble(driveSpeedLimit)
        out.writeDouble(driveLinkId)
        out.writeString(driveDateTimeTS)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriveWayPoints> {
        override fun createFromParcel(parcel: Parcel): DriveWayPoints {
            // The final string read throws a NullPointerException when the parcel held null, so
            // the timestamp must be non-null when it is written.
            return DriveWayPoints(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DriveWayPoints?> {
            return arrayOfNulls(size)
        }
    }
}
