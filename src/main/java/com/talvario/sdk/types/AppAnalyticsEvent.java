/*
 * Holds one analytics event for Gson to write. The screen contributes only its category, and every
 * other value is stored exactly as given.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * One analytics event of the host app's screens, recorded into the trip data.
 */
public class AppAnalyticsEvent {

    @SerializedName("category")
    public final String category;

    @SerializedName("action")
    public final String action;

    @SerializedName("label")
    public final String label;

    @SerializedName("value")
    public final Integer value;

    @SerializedName("identifier")
    public final String identifier;

    @SerializedName("ui_session_id")
    public final Integer uiSessionId;

    @SerializedName("ts")
    public final long timestamp;

    public AppAnalyticsEvent(AppAnalyticsScreen screen, String action, String label, Integer value,
                             String identifier, Integer uiSessionId, long timestamp) {
        // A null screen leaves category null instead of throwing. Otherwise the category is read
        // once here, so a later change on the screen object does not reach this event.
        this.category = screen == null ? null : screen.getCategory();
        this.action = action;
        this.label = label;
        this.value = value;
        this.identifier = identifier;
        this.uiSessionId = uiSessionId;
        this.timestamp = timestamp;
    }
}
