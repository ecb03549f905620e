package com.huawei.hms.location;

import android.content.Context;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 */
public final class ActivityIdentification {
    private ActivityIdentification() {
    }

    public static ActivityIdentificationService getService(Context context) {
        return new ActivityIdentificationService();
    }
}
