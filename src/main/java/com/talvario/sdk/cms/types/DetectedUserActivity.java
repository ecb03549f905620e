/*
 * Carries one recognised activity and its confidence through a Parcel. writeToParcel stores the
 * type by enum name and then the confidence, and CREATOR reads them back in that same order.
 */
package com.talvario.sdk.cms.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity of a recognition result with its confidence, 0 to 100.
 */
public class DetectedUserActivity implements Parcelable {
    public final DetectedActivityType type;
    public final int confidence;

    public DetectedUserActivity(DetectedActivityType type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        // Gives, for example, WALKING(75).
        return type + "(" + confidence + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by constant name, so a parcel holding a name the reading side's enum
        // lacks makes valueOf throw IllegalArgumentException.
        dest.writeString(type.name());
        dest.writeInt(confidence);
    }

    public static final Creator<DetectedUserActivity> CREATOR = new Creator<DetectedUserActivity>() {
        @Override
        public DetectedUserActivity createFromParcel(Parcel in) {
            return new DetectedUserActivity(DetectedActivityType.valueOf(in.readString()), in.readInt());
        }

        @Override
        public DetectedUserActivity[] newArray(int size) {
            return new DetectedUserActivity[size];
        }
    };
}
