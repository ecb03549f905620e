package com.talvario.sdk.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How much a trip records: everything (HIGH) or the reduced set (LOW). Sent with recording state
 * changes as a parcelable extra.
 */
public enum RecordingLevel implements Parcelable {
    HIGH,
    LOW;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<RecordingLevel> CREATOR = new Creator<RecordingLevel>() {
        @Override
        public RecordingLevel createFromParcel(Parcel source) {
            return RecordingLevel.valueOf(source.readString());
        }

        @Override
        public RecordingLevel[] newArray(int size) {
            return new RecordingLevel[size];
        }
    };
}
