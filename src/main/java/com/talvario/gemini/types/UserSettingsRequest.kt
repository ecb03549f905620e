/*
 * Carries a vehicle's outward and inward camera settings and optional hard brake alert flag, named
 * for Gson by the SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and createFromParcel must stay in matching order: id, outward string, inward
 * string, then the flag's presence int and value int.
 */
package com.talvario.gemini.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Request body for the camera and hard brake alert settings of a vehicle
 */
data class UserSettingsRequest(
        @SerializedName("short_vehicle_id") val shortVehicleId: Long,
        @SerializedName("outward_camera_setting") val outwardCameraSettings: String,
        @SerializedName("inward_camera_setting") val inwardCameraSettings: String,
        @SerializedName("hard_brake_alert_enabled")  val hbaSettings: Boolean? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(shortVehicleId)
        parcel.writeString(outwardCameraSettings)
        parcel.writeString(inwardCameraSettings)
        // presence flag first, then the value
        if (hbaSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hbaSettings) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSettingsRequest> {
        override fun createFromParcel(parcel: Parcel): UserSettingsRequest {
            // Reads back in write order, so a null hbaSettings returns as null rather than false;
            // for example, the ints 1 then 0 give false.
            return UserSettingsRequest(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UserSettingsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
