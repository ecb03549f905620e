/*
 * Holds an optional city, state and country and flattens them into a Parcel as three strings in
 * that order. Reading back uses the same order, so any null field comes back null.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable

data class AddressEntity(
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(city)
    out.writeString(state)
    out.writeString(country)
  }

  companion object CREATOR : Parcelable.Creator<AddressEntity> {
    override fun createFromParcel(parcel: Parcel): AddressEntity {
      // The arguments are positional, so they must mirror the write order in writeToParcel or
      // fields would swap.
      return AddressEntity(
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<AddressEntity?> {
      return arrayOfNulls(size)
    }
  }
}
