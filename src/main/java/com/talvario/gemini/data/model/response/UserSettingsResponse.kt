/*
 * Carries one page of user settings from the app server, filled by Gson from the JSON keys and
 * made Parcelable so it can be passed through Android parcels. writeToParcel writes the list
 * length, each setting, the count, then the two page strings. Creator reads them back in that same
 * order, so the two methods must change together.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.UserSetting
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName

data class UserSettingsResponse(
    @SerializedName("results")
    val userSetting: List<UserSetting>,
    @SerializedName("count")
    val count: Long,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?
) : AppServerResponse(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Size followed by each element, without per-item null markers
        out.writeInt(userSetting.size)
        for (setting in userSetting) {
            // Each setting writes its own fields, and UserSetting.CREATOR must read back exactly
            // those bytes, or every later field goes out of line.
            setting.writeToParcel(out, flags)
        }
        out.writeLong(count)
        out.writeString(next)
        out.writeString(previous)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserSettingsResponse> {
        override fun createFromParcel(parcel: Parcel): UserSettingsResponse {
            // For two settings the parcel holds int 2, two setting blocks, a long, then two
            // strings. A size of 0 skips the loop and gives an empty list.
            val size = parcel.readInt()
            val list = ArrayList<UserSetting>(size)
            for (i in 0 until size) {
                list.add(UserSetting.CREATOR.createFromParcel(parcel))
            }
            val count = parcel.readLong()
            val next = parcel.readString()
            val previous = parcel.readString()
            return UserSettingsResponse(list, count, next, previous)
        }

        override fun newArray(size: Int): Array<UserSettingsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSettingsResponse> = Creator()
    }

}
