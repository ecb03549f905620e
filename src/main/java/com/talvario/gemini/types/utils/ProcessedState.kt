package com.talvario.gemini.types.utils

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused")
/**
 * ProcessState of video
 */
enum class ProcessedState : Parcelable {
    NOT_AVAILABLE,//the video is not reviewed yet
    AVAILABLE,//the video is reviewed and available to view
    DELIVERED,//the video is reviewed and delivered to the bell/operator
    DELETED,//the video is defined as deleted and don't re-process it
    PROCESSING,//the video is processing by the review service
    UNKNOWN;//unknown

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProcessedState> {
        override fun createFromParcel(parcel: Parcel): ProcessedState {
            // valueOf throws IllegalArgumentException when no constant has that name.
            return ProcessedState.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProcessedState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These are display labels only. The parcel carries name, not toString.
     */
    override fun toString(): String {
        return when (this) {
            NOT_AVAILABLE -> {
                "Not Available"
            }
            AVAILABLE -> {
                "Available"
            }
            DELIVERED -> {
                "Delivered"
            }
            PROCESSING -> {
                "Processing"
            }
            DELETED -> {
                "Deleted"
            }
            UNKNOWN -> {
                "Unknown"
            }
        }
    }

    /**
     * Writes the constant's name, which createFromParcel maps back with valueOf. Renaming a
     * constant breaks parcels written under the old name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

}
