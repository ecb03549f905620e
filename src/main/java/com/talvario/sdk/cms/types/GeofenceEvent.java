/*
 * Holds either a geofence transition or a service error code and moves it through a Parcel. Both
 * public constructors delegate to the private one. CREATOR uses that private constructor too, so
 * an unparcelled event keeps its error code and its transition data together. hasError and
 * toString branch on errorCode alone.
 */
package com.talvario.sdk.cms.types;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence transition (the fences it concerns, the transition and the location that set it
 * off), or the error code the service reported instead.
 */
public class GeofenceEvent implements Parcelable {
    /** 0 when the event is not an error. */
    public final int errorCode;
    public final List<String> geofenceIds;
    public final int transitionType;
    public final Location location;

    public GeofenceEvent(int errorCode) {
        // An error event has an empty id list, transition -1 and no location. Passing 0 here gives
        // an event that hasError reports as no error.
        this(errorCode, new ArrayList<>(), -1, null);
    }

    public GeofenceEvent(List<String> geofenceIds, int transitionType, Location location) {
        this(0, geofenceIds, transitionType, location);
    }

    private GeofenceEvent(int errorCode, List<String> geofenceIds, int transitionType, Location location) {
        this.errorCode = errorCode;
        this.geofenceIds = geofenceIds;
        this.transitionType = transitionType;
        this.location = location;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    @Override
    public String toString() {
        return hasError() ? "GeofenceEvent{error=" + errorCode + "}"
                : "GeofenceEvent{ids=" + geofenceIds + ", transition=" + transitionType + ", location=" + location + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these four values back in this same order; changing one side
        // alone shifts every later read.
        dest.writeInt(errorCode);
        dest.writeStringList(geofenceIds);
        dest.writeInt(transitionType);
        // A null location, as in error events, is written as a null marker and read back as null.
        dest.writeParcelable(location, flags);
    }

    public static final Creator<GeofenceEvent> CREATOR = new Creator<GeofenceEvent>() {
        @Override
        public GeofenceEvent createFromParcel(Parcel in) {
            int error = in.readInt();
            List<String> ids = new ArrayList<>();
            in.readStringList(ids);
            int transition = in.readInt();
            Location location = in.readParcelable(Location.class.getClassLoader());
            return new GeofenceEvent(error, ids, transition, location);
        }

        @Override
        public GeofenceEvent[] newArray(int size) {
            return new GeofenceEvent[size];
        }
    };
}
