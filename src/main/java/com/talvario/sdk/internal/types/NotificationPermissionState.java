package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the app may post notifications, whether they are enabled, and the channel the SDK's
 * listener notifications go to.
 */
public class NotificationPermissionState {

    @SerializedName("permission_granted")
    public final boolean permissionGranted;

    @SerializedName("notifications_enabled")
    public final boolean notificationsEnabled;

    @SerializedName("channel_id")
    public final String channelId;

    public NotificationPermissionState(boolean permissionGranted, boolean notificationsEnabled, String channelId) {
        this.permissionGranted = permissionGranted;
        this.notificationsEnabled = notificationsEnabled;
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "NotificationPermissionState{permissionGranted=" + permissionGranted
                + ", notificationsEnabled=" + notificationsEnabled + ", channelId=" + channelId + "}";
    }
}
