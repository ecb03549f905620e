/*
 * Static helpers for reading binder parcels: optional parcelables, and a check that all of a
 * call's data was read.
 */
package app.binder;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    /**
     * Reads a parcelable written behind a presence flag: 0 means null.
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any non-zero flag counts as present, and the creator then reads the object's body from
        // the current position.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        int unread = parcel.dataAvail();
        // A parcel read to its exact end passes; even one leftover byte throws.
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
