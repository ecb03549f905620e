/*
 * RecentPanic holds one incident record. Gson fills it from JSON keys named by @SerializedName,
 * and a hand-written Parcelable moves it between Android components. writeToParcel and
 * Creator.createFromParcel walk the same fixed sequence. Each nullable object or Boolean is
 * preceded by an int flag, and the events list carries a flag, then a count. Adding or moving a
 * field means changing the constructor, the writer and the reader at the same position, or every
 * later read is shifted.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class RecentPanic(
        @SerializedName("id")
        val id: String,
        @SerializedName("date")
        val createdDate: Date = Date(),
        @SerializedName("trigger_date")
        val triggerDate: Long = 0L,
        @SerializedName("media_start_datetime")
        val mediaStartDatetime: Long = 0L,
        val incidentTs: Long = 0L,
        @SerializedName(value = "location", alternate = ["gps_obj"])
        val location: Location? = null,
        @SerializedName("tag_mac_address")
        val tagMacAddress: String? = null,
        @SerializedName("_links")
        val links: Links? = null,
        @SerializedName("events")
        val events: ArrayList<Event>? = arrayListOf(),
        @SerializedName("city")
        val city: String? = null,
        @SerializedName("state")
        val state: String? = null,
        @SerializedName("source")
        val source: IncidentSource = IncidentSource.UNKNOWN,
        @SerializedName("incident_status")
        val status: GeminiIncidentsStatus = GeminiIncidentsStatus.UNKNOWN,
        @SerializedName("progress_pct")
        val progressPercent: Int = -1,
        @SerializedName("action_required")
        val actionRequired: Boolean = false,
        @SerializedName("address")
        val address: AddressEntity? = null,
        @Expose
        var isViewed: Boolean = false,
        val driveId: String? = null,
        var isExpired: Boolean = false,
        @SerializedName("mp4_cabin_video_requested")
        val mp4CabinVideoRequested: Boolean? = false,
        @SerializedName("mp4_road_video_requested")
        val mp4RoadVideoRequested: Boolean? = false,
        @SerializedName("mp4_cabin_video_request_status")
        val cabinVideoRequestStatus: String? = "none",
        @SerializedName("mp4_road_video_request_status")
        val roadVideoRequestStatus: String? = "none"
) : Parcelable {

    // Writes fields in constructor-parameter order, because createFromParcel rebuilds the object
    // positionally from the same stream.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(createdDate)
        parcel.writeLong(triggerDate)
        parcel.writeLong(mediaStartDatetime)
        parcel.writeLong(incidentTs)
        // A 0 int alone marks null. A 1 int is followed by the nested object's own parcel data.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(tagMacAddress)
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            links.writeToParcel(parcel, flags)
        }
        // For example, two events are written as 1, then 2, then each event's parcel data in list
        // order. A null list writes only 0, which is distinct from an empty list, written as 1, 0.
        if (events == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(events.size)
            events.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(city)
        parcel.writeString(state)
        // source and status are non-null, so they get no presence flag and are written through
        // their own writeToParcel.
        source.writeToParcel(parcel, flags)
        status.writeToParcel(parcel, flags)
        parcel.writeInt(progressPercent)
        // Booleans go out as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (actionRequired) 1 else 0)
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isViewed) 1 else 0)
        parcel.writeString(driveId)
        parcel.writeInt(if (isExpired) 1 else 0)
        // A nullable Boolean takes one or two ints. null writes 0, false writes 1, 0, and true
        // writes 1, 1.
        if (mp4CabinVideoRequested == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mp4CabinVideoRequested) 1 else 0)
        }
        if (mp4RoadVideoRequested == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mp4RoadVideoRequested) 1 else 0)
        }
        parcel.writeString(cabinVideoRequestStatus)
        parcel.writeString(roadVideoRequestStatus)
    }

    // 0 says the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds RecentPanic from a parcel. Each argument consumes its slice of the stream in turn.
    // The !! on id and on the two enum creators throws if those reads come back null.
    class Creator : Parcelable.Creator<RecentPanic> {
        // Reads fields in the order written by writeToParcel
        override fun createFromParcel(parcel: Parcel): RecentPanic {
            return RecentPanic(
                    parcel.readString()!!,
                    parcel.readSerializable() as Date,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Location>().createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Links>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else arrayListOf<Event>().also {
                        // The count is read only after a nonzero flag, matching the writer, which
                        // writes the size only for a non-null list.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            it.add(Event.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcelableCreator<IncidentSource>().createFromParcel(parcel)!!,
                    parcelableCreator<GeminiIncidentsStatus>().createFromParcel(parcel)!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else AddressEntity.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
            )
        }

        /**
         * Supplies the typed array that Parcelable.Creator requires for arrays of RecentPanic,
         * with every slot null.
         */
        override fun newArray(size: Int): Array<RecentPanic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentPanic> = Creator()
    }
}
