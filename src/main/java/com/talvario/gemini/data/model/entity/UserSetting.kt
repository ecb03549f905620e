/*
 * Holds a vehicle's camera and alert settings under snake_case Gson keys, and copies them into a
 * Parcel by hand. writeToParcel and Creator.createFromParcel must walk the fields in the same
 * order. Nullable strings go straight through writeString and readString. The nullable Boolean and
 * the nullable Links each carry their own int flag, so the reader knows whether a value follows.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class UserSetting(
    @SerializedName("id")
    var id: Int,

    @SerializedName("short_vehicle_id")
    var shortVehicleId: Long,

    @SerializedName("start_datetime")
    var startDatetime: String,

    @SerializedName("outward_camera_setting")
    var outwardCameraSetting: String? = null,

    @SerializedName("inward_camera_setting")
    var inwardCameraSetting: String? = null,

    @SerializedName("stream_camera_setting")
    var streamCameraSetting: String? = null,

    @SerializedName("hard_brake_alert_enabled")
    var hardBrakeAlertEnabled: Boolean? = null,

    @SerializedName("_links")
    val links: Links? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeLong(shortVehicleId)
        out.writeString(startDatetime)
        out.writeString(outwardCameraSetting)
        out.writeString(inwardCameraSetting)
        out.writeString(streamCameraSetting)
        // A nullable Boolean takes one or two ints: false writes 1,0, true writes 1,1 and null
        // writes a single 0. The reader checks the first int before it reads a second.
        hardBrakeAlertEnabled?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)

        // Links gets the same presence flag. Its own writeToParcel must write exactly what
        // parcelableCreator<Links> reads back, or every later read shifts.
        links?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    class Creator : Parcelable.Creator<UserSetting> {
        /**
         * The reads follow the write order. startDatetime is never null when written, so the !!
         * holds for parcels written by this class.
         */
        override fun createFromParcel(parcel: Parcel)
            = UserSetting(parcel.readInt(), parcel.readLong(), parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcelableCreator<Links>().createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<UserSetting?> {
            return  arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSetting> = Creator()
    }
}
