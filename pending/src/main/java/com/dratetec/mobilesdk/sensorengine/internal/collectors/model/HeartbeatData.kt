package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import t9.c_2

/**
 * Data class equality and hashCode cover every constructor property, including the transient id,
 * so two heartbeats with the same content but different ids are not equal.
 */
data class HeartbeatData(
    @c_2("app_version")
    val appVersion: String,
    @c_2("bar")
    val backgroundRefresh: Int,
    @c_2("battery_level")
    val batteryLevel: Float,
    @c_2("reason")
    val heartbeatReason: String,
    @c_2("powered")
    val isPowered: Int,
    @c_2("low_power_mode")
    val lowPowerMode: Int,
    @c_2("app_usage_perm")
    val permissionAppUsage: Int,
    @c_2("activity_perm")
    val permissionActivity: Int,
    @c_2("bluetooth_perm")
    val permissionBluetooth: Int,
    @c_2("gps_loc")
    val permissionGps: Int,
    @c_2("user_notify")
    val permissionNotify: Int,
    @c_2("phone_call_perm")
    val permissionPhone: Int,
    @c_2("sms_perm")
    val permissionSms: Int,
    @c_2("wifi_loc")
    val permissionWifi: Int,
    @c_2("push_enabled")
    val pushEnabled: Int,
    @c_2("sdk_version")
    val sdkVersion: String,
    @c_2("time_unix_epoch")
    val timestamp: Long,
    @c_2("time_zone")
    val timeZone: Int,
    @c_2("tracking_state")
    val trackingState: String,
    @c_2("tracking_config_version")
    val version: String,
    @c_2("on_phone_features")
    val onPhoneFeatures: HeartbeatOnPhoneFeatures,
    @c_2("push_id")
    val pushNotificationId: String?,
    @c_2("push_name")
    val pushNotificationName: String?,
    @c_2("push_notification_config_id")
    val pushNotificationConfigId: String?,
    @c_2("os_version")
    val osVersion: String,
    @c_2("device_model")
    val deviceModel: String,
    @c_2("device_type")
    val deviceType: String,
    @c_2("additional_info")
    val additionalInfo: HeartbeatAdditionalInfo,
    @Transient
    val id: Long,
) : BaseData() {
    // Nested under the heartbeat's on_phone_features key.
    data class HeartbeatOnPhoneFeatures(
        @c_2("gps_crash_enabled")
        val crashDetectionEnabled: Int,
        @c_2("enhanced_trip_data_enabled")
        val enhancedTripDataEnabled: Int,
        @c_2("no_location_data_enabled")
        val noLocationDataEnabled: Int,
        @c_2("hard_brake_alert_enabled")
        val hardBrakeAlertEnabled: Int,
    )

    // Nested under the heartbeat's additional_info key.
    data class HeartbeatAdditionalInfo(
        @c_2("battery_optimization_disabled")
        val batteryOptimizationDisabled: Int,
        @c_2("auto_perm_removal")
        val isAutoRevokeWhitelisted: Int,
        @c_2("sdk_mode")
        val sdkMode: String,
        @c_2("standby_state")
        val standbyState: Int,
        @c_2("location_accuracy")
        val locationAccuracy: Int,
        @c_2("versions")
        val versions: Map<String, String>,
        @c_2("pipeline_config")
        val pipelineConfig: String,
        @c_2("fe_java_sensor_collection")
        val feJavaSensorCollection: Int,
    )
}
