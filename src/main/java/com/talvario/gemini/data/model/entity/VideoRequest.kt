/*
 * Holds one video request for an incident: its time window, creation and download times, status,
 * source, notification status, links and a local processing state. Gson maps it from JSON keys.
 * processedState has no SerializedName, so Gson uses its field name, and it is the one var, so it
 * can change after parsing. writeToParcel and Creator.createFromParcel must keep identical order.
 * Dates travel as Serializables, nested types write themselves, and the two nullable objects are
 * preceded by an int flag.
 */
package com.talvario.gemini.data.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.types.utils.ProcessedState
import java.util.Date
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class VideoRequest(
    @SerializedName("incident_uuid")
    val id: String,

    @SerializedName("start_datetime")
    val startTime: Date = Date(),

    @SerializedName("end_datetime")
    val endTime: Date = Date(),

    @SerializedName("created_datetime")
    val createdDate: Date = Date(),

    @SerializedName("downloaded_datetime")
    val downloadedDate: Date? = null,

    @SerializedName("status")
    val status: GeminiDownloadsStatus = GeminiDownloadsStatus.UNKNOWN,

    @SerializedName("source")
    val source: IncidentSource = IncidentSource.UNKNOWN,

    @SerializedName("customer_notification_status")
    val customerNotificationStatus: CustomerNotificationStatus? = null,

    @SerializedName("_links")
    val links: Links? = null,

    var processedState: ProcessedState = ProcessedState.UNKNOWN
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(startTime)
        out.writeSerializable(endTime)
        out.writeSerializable(createdDate)
        // writeSerializable accepts a null downloadedDate, which is why the reader casts this one
        // to Date? and not Date.
        out.writeSerializable(downloadedDate)
        // status, source and processedState are non-null, so they are written with no presence
        // flag. The matching CREATOR calls in Creator must read them at the same position.
        status.writeToParcel(out, flags)
        source.writeToParcel(out, flags)
        // The flag is 1 and then the value when one is present, or a single 0 when it is null. The
        // reader tests it before calling CustomerNotificationStatus.CREATOR.
        customerNotificationStatus?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        links?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        processedState.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<VideoRequest> {
        /**
         * Each read consumes the next piece of the parcel, so the arguments mirror writeToParcel
         * exactly. Moving one write without moving its read would misassign every field after it.
         */
        override fun createFromParcel(parcel: Parcel)
                = VideoRequest(
                    parcel.readString()!!,parcel.readSerializable() as Date,parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,parcel.readSerializable() as Date?,
                    GeminiDownloadsStatus.CREATOR.createFromParcel(parcel),
                    parcelableCreator<IncidentSource>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else
                        CustomerNotificationStatus.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) parcelableCreator<Links>().createFromParcel(parcel) else null,
                    ProcessedState.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<VideoRequest?> {
            return  arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRequest> = Creator()
    }
}
