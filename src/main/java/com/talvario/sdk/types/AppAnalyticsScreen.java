package com.talvario.sdk.types;

/**
 * A screen of the host app that analytics events are recorded against.
 */
public interface AppAnalyticsScreen {
    String getCategory();
}
