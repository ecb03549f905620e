/*
 * Gathers the values sent to update_device_settings into final fields, each written by Gson under
 * its SerializedName key. The constructor copies its fifteen arguments without checking or
 * transforming any of them. The lists are kept as the caller's own references rather than copies,
 * so changes to them before serialization show up in the request.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.internal.types.NotificationPermissionState;
import com.talvario.sdk.tuple.DeviceEventTuple;
import com.talvario.sdk.tuple.DeviceTuple;
import com.talvario.sdk.tuple.SdkConfigTuple;

import java.util.List;

/**
 * What update_device_settings tells the server about the phone: push settings, permissions,
 * what waits for upload, the device, why trips could not start, and the device events since the
 * last report.
 */
public class DeviceSettingsRequest {
    @SerializedName("push_token")
    public final String pushToken;
    @SerializedName("push_new_results")
    public final boolean pushNewResults;
    @SerializedName("push_friend_requests")
    public final boolean pushFriendRequests;
    @SerializedName("push_new_badge")
    public final boolean pushNewBadge;
    @SerializedName("notification_permission")
    public final NotificationPermissionState notificationPermissionState;
    @SerializedName("upload_wifi_only")
    public final boolean uploadWifiOnly;
    @SerializedName("has_gyroscope")
    public final boolean hasGyroscope;
    @SerializedName("app_package")
    public final String appPackage;
    /**
     * Both counts are taken as given, and no range check is made here.
     */
    @SerializedName("trips_waiting_for_upload")
    public final int tripsWaitingForUpload;
    @SerializedName("logs_waiting_for_upload")
    public final int logsWaitingForUpload;
    @SerializedName("device")
    public final DeviceTuple device;
    @SerializedName("non_start_reasons")
    public final List<NonStartReasons> nonStartReasons;
    @SerializedName("location_permission")
    public final Device.LocationPermissionState locationPermissionState;
    @SerializedName("sdk_state")
    public final SdkConfigTuple sdkState;
    @SerializedName("device_events")
    public final List<DeviceEventTuple> deviceEvents;

    /**
     * The arguments map one to one, in order, onto the fields. Several booleans sit next to each
     * other, as do the two counts, so a swap between them would compile without error.
     */
    public DeviceSettingsRequest(String pushToken, boolean pushNewResults, boolean pushFriendRequests, boolean pushNewBadge,
                                 NotificationPermissionState notificationPermissionState, boolean uploadWifiOnly,
                                 boolean hasGyroscope, String appPackage, int tripsWaitingForUpload, int logsWaitingForUpload,
                                 DeviceTuple device, List<NonStartReasons> nonStartReasons,
                                 Device.LocationPermissionState locationPermissionState, SdkConfigTuple sdkState,
                                 List<DeviceEventTuple> deviceEvents) {
        this.pushToken = pushToken;
        this.pushNewResults = pushNewResults;
        this.pushFriendRequests = pushFriendRequests;
        this.pushNewBadge = pushNewBadge;
        this.notificationPermissionState = notificationPermissionState;
        this.uploadWifiOnly = uploadWifiOnly;
        this.hasGyroscope = hasGyroscope;
        this.appPackage = appPackage;
        this.tripsWaitingForUpload = tripsWaitingForUpload;
        this.logsWaitingForUpload = logsWaitingForUpload;
        this.device = device;
        this.nonStartReasons = nonStartReasons;
        this.locationPermissionState = locationPermissionState;
        this.sdkState = sdkState;
        this.deviceEvents = deviceEvents;
    }

    @Override
    public String toString() {
        // Only part of the request is logged: the push token, package, device and SDK state are
        // left out. The device events appear as a count rather than a list, for example events=3
        // for three events, and a null list prints 0.
        return "DeviceSettingsRequest{wifiOnly=" + uploadWifiOnly + ", waitingForUpload=" + tripsWaitingForUpload
                + ", logs=" + logsWaitingForUpload + ", location=" + locationPermissionState + ", nonStart=" + nonStartReasons
                + ", events=" + (deviceEvents == null ? 0 : deviceEvents.size()) + "}";
    }
}
