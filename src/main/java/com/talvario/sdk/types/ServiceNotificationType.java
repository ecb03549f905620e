package com.talvario.sdk.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The warnings the SDK asks the host app to show: a permission or service the SDK needs is
 * missing or off, or recording is suspended. Sent as a parcelable extra.
 */
public enum ServiceNotificationType implements Parcelable {
    GPS,
    GPS_PERMISSION,
    NETLOC,
    NETLOC_PERMISSION,
    ACTIVITY_RECOGNITION_PERMISSION_MISSING,
    BLUETOOTH_PERMISSION_MISSING,
    BTLE_DISABLED,
    GOOGLE_PLAY_SERVICE,
    BACKGROUND_RESTRICTED,
    STANDBY_MODE,
    SUSPENDED_POWER_SAVE,
    SUSPENDED_LOW_BATTERY;

    /**
     * A missing permission or service is not announced again soon after it was; the suspension
     * states are announced each time.
     */
    public static boolean shouldSuppressRepeats(ServiceNotificationType type) {
        switch (type) {
            case STANDBY_MODE:
            case SUSPENDED_POWER_SAVE:
            case SUSPENDED_LOW_BATTERY:
                return false;
            default:
                return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<ServiceNotificationType> CREATOR = new Creator<ServiceNotificationType>() {
        @Override
        public ServiceNotificationType createFromParcel(Parcel source) {
            return ServiceNotificationType.valueOf(source.readString());
        }

        @Override
        public ServiceNotificationType[] newArray(int size) {
            return new ServiceNotificationType[size];
        }
    };
}
