package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * The activity transitions a request asks for.
 */
public class ActivityConversionRequest {
    private List<ActivityConversionInfo> conversions = new ArrayList<>();

    public void setActivityConversions(List<ActivityConversionInfo> conversions) {
        this.conversions = conversions;
    }

    public List<ActivityConversionInfo> getActivityConversions() {
        return conversions;
    }
}
