package com.huawei.hms.location;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * An activity (by its code) and whether entering (0) or leaving (1) it is asked for.
 */
public class ActivityConversionInfo {
    private final int activityType;
    private final int conversionType;

    public ActivityConversionInfo(int activityType, int conversionType) {
        this.activityType = activityType;
        this.conversionType = conversionType;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getConversionType() {
        return conversionType;
    }
}
