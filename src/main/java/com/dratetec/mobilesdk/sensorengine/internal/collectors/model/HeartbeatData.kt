/*
 * Describes one heartbeat record as Gson serializes it. Each property is written under the JSON
 * key in its @SerializedName, so Kotlin names can differ from the wire names: backgroundRefresh
 * goes under "bar", and version goes under "tracking_config_version". The two nested classes
 * become JSON objects under "on_phone_features" and "additional_info". The versions map becomes a
 * further object of string pairs. Flags and permissions are carried as Int rather than Boolean, so
 * the JSON holds numbers for them.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName

data class HeartbeatData(
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("bar")
    val backgroundRefresh: Int,
    @SerializedName("battery_level")
    val batteryLevel: Float,
    @SerializedName("reason")
    val heartbeatReason: String,
    @SerializedName("powered")
    val isPowered: Int,
    @SerializedName("low_power_mode")
    val lowPowerMode: Int,
    @SerializedName("app_usage_perm")
    val permissionAppUsage: Int,
    @SerializedName("activity_perm")
    val permissionActivity: Int,
    @SerializedName("bluetooth_perm")
    val permissionBluetooth: Int,
    @SerializedName("gps_loc")
    val permissionGps: Int,
    @SerializedName("user_notify")
    val permissionNotify: Int,
    @SerializedName("phone_call_perm")
    val permissionPhone: Int,
    @SerializedName("sms_perm")
    val permissionSms: Int,
    @SerializedName("wifi_loc")
    val permissionWifi: Int,
    @SerializedName("push_enabled")
    val pushEnabled: Int,
    @SerializedName("sdk_version")
    val sdkVersion: String,
    @SerializedName("time_unix_epoch")
    val timestamp: Long,
    @SerializedName("time_zone")
    val timeZone: Int,
    @SerializedName("tracking_state")
    val trackingState: String,
    @SerializedName("tracking_config_version")
    val version: String,
    @SerializedName("on_phone_features")
    val onPhoneFeatures: HeartbeatOnPhoneFeatures,
    @SerializedName("push_id")
    val pushNotificationId: String?,
    @SerializedName("push_name")
    val pushNotificationName: String?,
    @SerializedName("push_notification_config_id")
    val pushNotificationConfigId: String?,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("device_model")
    val deviceModel: String,
    @SerializedName("device_type")
    val deviceType: String,
    @SerializedName("additional_info")
    val additionalInfo: HeartbeatAdditionalInfo,
    @Transient
    val id: Long,
) : BaseData() {
    // Groups the feature switches as Int values under "on_phone_features"; crashDetectionEnabled
    // is written under the key "gps_crash_enabled".
    data class HeartbeatOnPhoneFeatures(
        @SerializedName("gps_crash_enabled")
        val crashDetectionEnabled: Int,
        @SerializedName("enhanced_trip_data_enabled")
        val enhancedTripDataEnabled: Int,
        @SerializedName("no_location_data_enabled")
        val noLocationDataEnabled: Int,
        @SerializedName("hard_brake_alert_enabled")
        val hardBrakeAlertEnabled: Int,
    )

    // Holds extra device and SDK settings under "additional_info"; isAutoRevokeWhitelisted is
    // written under "auto_perm_removal", and pipelineConfig stays a single string value.
    data class HeartbeatAdditionalInfo(
        @SerializedName("battery_optimization_disabled")
        val batteryOptimizationDisabled: Int,
        @SerializedName("auto_perm_removal")
        val isAutoRevokeWhitelisted: Int,
        @SerializedName("sdk_mode")
        val sdkMode: String,
        @SerializedName("standby_state")
        val standbyState: Int,
        @SerializedName("location_accuracy")
        val locationAccuracy: Int,
        @SerializedName("versions")
        val versions: Map<String, String>,
        @SerializedName("pipeline_config")
        val pipelineConfig: String,
        @SerializedName("fe_java_sensor_collection")
        val feJavaSensorCollection: Int,
    )
}
