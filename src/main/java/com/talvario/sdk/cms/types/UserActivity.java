/*
 * Wraps the probable activities from one recognition result and parcels them. writeToParcel writes
 * them as a typed list. CREATOR rebuilds them into a fresh ArrayList with
 * DetectedUserActivity.CREATOR for each entry, so the list's order is kept.
 */
package com.talvario.sdk.cms.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity recognition result: the probable activities, most probable first.
 */
public class UserActivity implements Parcelable {
    public final List<DetectedUserActivity> activities;

    public UserActivity(List<DetectedUserActivity> activities) {
        this.activities = activities;
    }

    @Override
    public String toString() {
        // Prints the list in its own form, for example UserActivity[STILL(80), ON_FOOT(15)].
        return "UserActivity" + activities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(activities);
    }

    public static final Creator<UserActivity> CREATOR = new Creator<UserActivity>() {
        @Override
        public UserActivity createFromParcel(Parcel in) {
            List<DetectedUserActivity> list = new ArrayList<>();
            in.readTypedList(list, DetectedUserActivity.CREATOR);
            return new UserActivity(list);
        }

        @Override
        public UserActivity[] newArray(int size) {
            return new UserActivity[size];
        }
    };
}
