/*
 * Holds one video request record as Gson maps it from JSON, with every field optional, and lets it
 * pass between Android components as a Parcelable. writeToParcel writes the seventeen strings in
 * declaration order, then a presence marker for the links object. Creator.createFromParcel reads
 * them back by position in that same order, so the two methods must change together. A field
 * added, removed or reordered in one but not the other shifts every later value. CREATOR exposes
 * the creator under the name Android looks up when it unparcels this class.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.Links
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class VideoRequestResponse(
        @field:SerializedName("id")
        val id: String? = null,

        @field:SerializedName("tag_mac_address")
        val tagMacAddress: String? = null,

        @field:SerializedName("source")
        val source: String? = null,

        @field:SerializedName("start_datetime")
        val startTime: String? = null,

        @field:SerializedName("end_datetime")
        val endTime: String? = null,

        @field:SerializedName("account_id")
        val account_id: String? = null,

        @field:SerializedName("trigger")
        val trigger: String? = null,

        @field:SerializedName("incident_uuid")
        val incidentUUID: String? = null,

        @field:SerializedName("created_datetime")
        val createdDate: String? = null,

        @field:SerializedName("downloaded_datetime")
        val downloaded_datetime: String? = null,

        @field:SerializedName("acknowledged_datetime")
        val acknowledged_datetime: String? = null,

        @field:SerializedName("first_delivered_datetime")
        val first_delivered_datetime: String? = null,

        @field:SerializedName("last_delivered_datetime")
        val last_delivered_datetime: String? = null,

        @field:SerializedName("last_customer_response_code")
        val last_customer_response_code: String? = null,

        @field:SerializedName("last_customer_response_text")
        val last_customer_response_text: String? = null,

        @field:SerializedName("discarded_datetime")
        val discarded_datetime: String? = null,

        @field:SerializedName("short_user_id")
        val short_user_id: String? = null,

        @field:SerializedName("_links")
        val links: Links? = null

) : Parcelable {

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents() = 0

    // Nulls go through writeString as they are, so readString on the other side returns null for
    // the same fields.
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(id)
        out.writeString(tagMacAddress)
        out.writeString(source)
        out.writeString(startTime)
        out.writeString(endTime)
        out.writeString(account_id)
        out.writeString(trigger)
        out.writeString(incidentUUID)
        out.writeString(createdDate)
        out.writeString(downloaded_datetime)
        out.writeString(acknowledged_datetime)
        out.writeString(first_delivered_datetime)
        out.writeString(last_delivered_datetime)
        out.writeString(last_customer_response_code)
        out.writeString(last_customer_response_text)
        out.writeString(discarded_datetime)
        out.writeString(short_user_id)


        // Writes 0 when links is absent, or 1 followed by its contents; createFromParcel reads
        // this int before anything of Links, so 0 restores links as null.
        if (links == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            links.writeToParcel(out, flag)
        }
    }

    class Creator : Parcelable.Creator<VideoRequestResponse> {
        override public fun createFromParcel(parcel: Parcel): VideoRequestResponse {
            // The seventeen readString calls fill the constructor parameters by position, from id
            // to short_user_id, matching the write order; the last argument reads the marker and
            // builds Links with its parcelize creator only when the marker is not 0.
            return VideoRequestResponse(parcel.readString(),parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString(),  parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Links>().createFromParcel(parcel))

        }

        /**
         * Returns an array of i null slots for the framework to fill.
         */
        override fun newArray(i: Int): Array<VideoRequestResponse?> {
            return arrayOfNulls(i)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRequestResponse> = Creator()
    }



}
