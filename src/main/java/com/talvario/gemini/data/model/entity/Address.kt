/*
 * Holds two non-null address lines and lets Android move them through a Parcel, written first then
 * second and read back in that same order.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable

data class Address(
        val first: String = "",
        val second: String = "",
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(first)
    out.writeString(second)
  }

  companion object CREATOR : Parcelable.Creator<Address> {
    override fun createFromParcel(parcel: Parcel): Address {
      // The !! relies on both strings having been written by writeToParcel, which never writes
      // null.
      return Address(parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Address?> {
      return arrayOfNulls(size)
    }
  }
}
