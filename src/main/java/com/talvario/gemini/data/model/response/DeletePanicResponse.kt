/*
 * Holds the server's reply to a panic deletion, filled by Gson from the JSON keys named in each
 * SerializedName (location is also accepted under "gps_obj"), and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order and hands them to the constructor by
 * position. The write order, the read order and the constructor parameter order must therefore
 * change together, or values land in the wrong fields. Nullable numbers and nested objects carry
 * an int flag before their value, while strings rely on Parcel's own null handling.
 */
package com.talvario.gemini.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talvario.gemini.data.model.entity.Links
import com.talvario.gemini.data.model.entity.Location
import com.talvario.sdk.types.AppServerResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and any key
 * missing from the JSON stays null.
 */
data class DeletePanicResponse (
    @SerializedName("id") val id: String? = null,
    @SerializedName("tag_mac_address") val tagMacAddress: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("trigger") val trigger: String? = null,
    @SerializedName("trigger_date") val triggerDate: Long? = null,
    @SerializedName("media_start_datetime") val mediaStartDateTime: Long? = null,
    @SerializedName("media_end_datetime") val mediaEndDateTime: Long? = null,
    @SerializedName("complete") val complete: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("date") val createdDate: String? = null,
    @SerializedName(value = "location", alternate = ["gps_obj"]) val location: Location? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("amba_status_at_trigger_time") val ambaStatusAtTriggerTime: String? = null,
    @SerializedName("trip_status_at_trigger_time") val tripStatusAtTriggerTime: String? = null,
    @SerializedName("_links") val links: Links? = null,
    @SerializedName("error_detail") val errorDetail: ErrorDetail? = null,
    @SerializedName("error_code_str") val errorCodeStr: String? = null
) : AppServerResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(tagMacAddress)
        parcel.writeString(source)
        parcel.writeString(trigger)
        // A presence flag precedes the value: a triggerDate of 1700000000000 writes 1 and then the
        // long, while null writes only 0, and the reader skips readLong when it sees 0.
        if (triggerDate == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeLong(triggerDate)
        }
        if (mediaStartDateTime == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeLong(mediaStartDateTime)
        }
        if (mediaEndDateTime == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeLong(mediaEndDateTime)
        }
        parcel.writeString(complete)

        // The flag is needed because writeInt cannot carry null, so 0 here never gets mistaken for
        // a userId of 0.
        if (userId == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeInt(userId)
        }
        parcel.writeString(deviceId)
        parcel.writeString(createdDate)

        // Location is written inline with its own writeToParcel, not through writeParcelable, so
        // no class name is stored and the reader must call Location's creator directly.
        if (location == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(country)
        parcel.writeString(ambaStatusAtTriggerTime)
        parcel.writeString(tripStatusAtTriggerTime)

        if (links == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            links.writeToParcel(parcel, flags)
        }
        // Read back through ErrorDetail.CREATOR, so that creator must consume exactly what
        // ErrorDetail.writeToParcel writes here.
        if (errorDetail == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            errorDetail.writeToParcel(parcel, flags)
        }
        parcel.writeString(errorCodeStr)
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each read consumes the same number of flags and values that writeToParcel wrote for that
     * field, in the same order.
     */
    class Creator : Parcelable.Creator<DeletePanicResponse> {
        override fun createFromParcel(parcel: Parcel): DeletePanicResponse {
            return DeletePanicResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<Location>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<Links>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ErrorDetail.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the platform then fills when it unparcels an array of
         * these responses.
         */
        override fun newArray(size: Int): Array<DeletePanicResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android looks up by that exact
         * name when it unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeletePanicResponse> = Creator()
    }
}
