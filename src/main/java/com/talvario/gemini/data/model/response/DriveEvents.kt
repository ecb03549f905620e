/*
 * Holds one driving event that Gson reads from JSON keys such as event_type and speed_kmh, and
 * lets it cross Android component boundaries as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order and with the same types, because
 * a Parcel stores values by position, not by name.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DriveEvents (
    @SerializedName(value = "event_type")val driveEventType : Int,
    @SerializedName(value = "lat")val driveLat : Double,
    @SerializedName(value = "lon")val driveLon : Double,
    @SerializedName(value = "speed_kmh")val driveSpeed : Double?,
    @SerializedName(value = "duration_sec")val driveDuration : Double,
    @SerializedName(value = "value")val driveValue : Double,
    @SerializedName(value = "speed_delta_kmh")val driveSpeedDelta : Double,
    @SerializedName(value = "duration_for_speed_delta_sec")val driveDurationDelta : Double,
    @SerializedName(value = "ts")val driveDateTimeTS : String,
    @SerializedName(value = "severe")val driveSeverity : Boolean,
    @SerializedName(value = "low_risk_event")val isDriveLowRisk : Boolean
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(driveEventType)
        out.writeDouble(driveLat)
        out.writeDouble(driveLon)
        // The nullable speed is written as a presence flag, followed by the value only when it is
        // present. A null speed takes a single int 0, and a speed of 42.0 takes an int 1 followed
        // by the double 42.0.
        if (driveSpeed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(driveSpeed)
        }
        out.writeDouble(driveDuration)
        out.writeDouble(driveValue)
        out.writeDouble(driveSpeedDelta)
        out.writeDouble(driveDurationDelta)
        out.writeString(driveDateTimeTS)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero int as true.
        out.writeInt(if (driveSeverity) 1 else 0)
        out.writeInt(if (isDriveLowRisk) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriveEvents> {
        override fun createFromParcel(parcel: Parcel): DriveEvents {
            // Arguments are read in constructor order, which matches the write order. The
            // timestamp read throws a NullPointerException if the parcel held a null string.
            return DriveEvents(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DriveEvents?> {
            return arrayOfNulls(size)
        }
    }
}
