/*
 * Bundles an id, a distance in km, start and end TimestampedLocation values, an incident count,
 * two optional thumbnail paths and optional start and end addresses, and makes them Parcelable.
 * Nested objects are written inline by calling their own writeToParcel. Each optional address is
 * preceded by an int flag, so createFromParcel must read fields in exactly the write order.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable

data class CompositeDrivesItem(
    val id: String,

    val distanceMapMatchedKm: Float = 0f,

    val startTimestampedLocation: TimestampedLocation = TimestampedLocation(),
    val endTimestampedLocation: TimestampedLocation = TimestampedLocation(),

    val incidentCount: Int = 0,

    val thumbnailCabinPath: String? = null,
    val thumbnailRoadPath: String? = null,
    val sAddress: Address? = null,
    val eAddress: Address? = null
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeFloat(distanceMapMatchedKm)
    // The locations are written with no presence marker because they are non-null. They are read
    // back through TimestampedLocation.CREATOR.
    startTimestampedLocation.writeToParcel(out, flags)
    endTimestampedLocation.writeToParcel(out, flags)
    out.writeInt(incidentCount)
    out.writeString(thumbnailCabinPath)
    out.writeString(thumbnailRoadPath)

    // The flag is 0 when absent and 1 when an Address follows. For example, a null sAddress with a
    // set eAddress writes 0, 1, first, second.
    if (sAddress == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      sAddress.writeToParcel(out, flags)
    }
    if (eAddress == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      eAddress.writeToParcel(out, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<CompositeDrivesItem> {
    override fun createFromParcel(parcel: Parcel): CompositeDrivesItem {
      // Kotlin evaluates arguments left to right, so each readInt flag is consumed just before the
      // Address it guards.
      return CompositeDrivesItem(
          parcel.readString()!!,
          parcel.readFloat(),
          TimestampedLocation.CREATOR.createFromParcel(parcel),
          TimestampedLocation.CREATOR.createFromParcel(parcel),
          parcel.readInt(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<CompositeDrivesItem?> = arrayOfNulls(size)
  }
}
