/*
 * Records one activity transition and moves it through a Parcel. writeToParcel writes the
 * transition name, the activity name and the time, in that order. CREATOR reads them back in the
 * same order through each enum's valueOf.
 */
package com.talvario.sdk.cms.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entering or leaving an activity, at a time on the elapsed-realtime clock (milliseconds).
 */
public class UserActivityTransition implements Parcelable {
    public final UserActivityTransitionType transitionType;
    public final DetectedActivityType activityType;
    public final long elapsedRealtime;

    public UserActivityTransition(UserActivityTransitionType transitionType, DetectedActivityType activityType, long elapsedRealtime) {
        this.transitionType = transitionType;
        this.activityType = activityType;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public String toString() {
        // Prints, for example, UserActivityTransition{ENTER WALKING at 183000}.
        return "UserActivityTransition{" + transitionType + " " + activityType + " at " + elapsedRealtime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both enums are stored by constant name, so a parcel holding a name the reader's enum
        // lacks makes valueOf throw IllegalArgumentException.
        dest.writeString(transitionType.name());
        dest.writeString(activityType.name());
        dest.writeLong(elapsedRealtime);
    }

    public static final Creator<UserActivityTransition> CREATOR = new Creator<UserActivityTransition>() {
        @Override
        public UserActivityTransition createFromParcel(Parcel in) {
            return new UserActivityTransition(UserActivityTransitionType.valueOf(in.readString()),
                    DetectedActivityType.valueOf(in.readString()), in.readLong());
        }

        @Override
        public UserActivityTransition[] newArray(int size) {
            return new UserActivityTransition[size];
        }
    };
}
