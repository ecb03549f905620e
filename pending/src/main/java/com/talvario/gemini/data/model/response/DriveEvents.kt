package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import t9.c_2

data class DriveEvents (
    @c_2(value = "event_type")val driveEventType : Int,
    @c_2(value = "lat")val driveLat : Double,
    @c_2(value = "lon")val driveLon : Double,
    @c_2(value = "speed_kmh")val driveSpeed : Double?,
    @c_2(value = "duration_sec")val driveDuration : Double,
    @c_2(value = "value")val driveValue : Double,
    @c_2(value = "speed_delta_kmh")val driveSpeedDelta : Double,
    @c_2(value = "duration_for_speed_delta_sec")val driveDurationDelta : Double,
    @c_2(value = "ts")val driveDateTimeTS : String,
    @c_2(value = "severe")val driveSeverity : Boolean,
    @c_2(value = "low_risk_event")val isDriveLowRisk : Boolean
): Parcelable {

    /**
     * A parcel carries no field names, so this write order must match createFromParcel exactly.
     * Reordering either side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(driveEventType)
        out.writeDouble(driveLat)
        out.writeDouble(driveLon)
        // driveSpeed is nullable, so an int flag comes first: 0 means null and no double follows,
        // and 1 means a double follows.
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
        // Booleans go out as 1 or 0, and the reader takes any nonzero int as true.
        out.writeInt(if (driveSeverity) 1 else 0)
        out.writeInt(if (isDriveLowRisk) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriveEvents> {
        override fun createFromParcel(parcel: Parcel): DriveEvents {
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
