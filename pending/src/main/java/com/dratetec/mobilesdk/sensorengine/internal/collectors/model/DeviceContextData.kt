package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import t9.c_2

data class DeviceContextData(
    @c_2("app_version") val appVersion: String,
    @c_2("bar") val backgroundRefresh: Int,
    @c_2("battery_level") var batteryLevel: Float,
    @c_2("reason") val heartbeatReason: String,
    @c_2("powered") val isPowered: Int,
    @c_2("low_power_mode") val lowPowerMode: Int,
    @c_2("app_usage_perm") val permissionAppUsage: Int,
    @c_2("activity_perm") val permissionActivity: Int,
    @c_2("bluetooth_perm") val permissionBluetooth: Int,
    @c_2("gps_loc") val permissionGps: Int,
    @c_2("user_notify") val permissionNotify: Int,
    @c_2("phone_call_perm") val permissionPhone: Int,
    @c_2("sms_perm") val permissionSms: Int,
    @c_2("wifi_loc") val permissionWifi: Int,
    @c_2("push_enabled") val pushEnabled: Int,
    @c_2("sdk_version") val sdkVersion: String,
    @c_2("time_unix_epoch") var timestamp: Long,
    @c_2("time_zone") val timeZone: Int,
    @c_2("tracking_state") override var trackingState: String,
    @c_2("tracking_config_version") val version: String,
    @c_2("on_phone_features") val onPhoneFeatures: OnPhoneFeatures,
    @c_2("push_id") val pushNotificationId: String?,
    @c_2("push_name") val pushNotificationName: String?,
    @c_2("push_notification_config_id") val pushNotificationConfigId: String?,
    @c_2("os_version") val osVersion: String,
    @c_2("device_model") val deviceModel: String,
    @c_2("device_type") val deviceType: String,
    @c_2("additional_info") val additionalInfo: AdditionalInfo,
    @Transient val id: Long
) : SignificantData(), PersistsState, Persisted, FixedFloatEncodable {
    // Mutates this instance in place. Calling encode twice applies the conversion twice. Both
    // fields are constructor vars, so equals and hashCode change after encoding.
    override fun encode(encoder: DurationEstimator) {
        // Widened to Double for the call and narrowed back to Float, so any extra precision in the
        // result is lost.
        batteryLevel = encoder.roundTo(batteryLevel.toDouble(), 10).toFloat()
        // toLong truncates toward zero, dropping any fractional part of the result.
        timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
    }

    // Fields are private, so these values are readable only through serialization, equals and
    // toString.
    data class OnPhoneFeatures(
        @c_2("gps_crash_enabled") private val crashDetectionEnabled: Int,
        @c_2("enhanced_trip_data_enabled") private val enhancedTripDataEnabled: Int,
        @c_2("no_location_data_enabled") private val noLocationDataEnabled: Int,
        @c_2("hard_brake_alert_enabled") private val hardBrakeAlertEnabled: Int
    )

    data class AdditionalInfo(
        @c_2("battery_optimization_disabled") private val batteryOptimizationDisabled: Int,
        @c_2("auto_perm_removal") private val isAutoRevokeWhitelisted: Int,
        @c_2("sdk_mode") private val sdkMode: String,
        @c_2("standby_state") private val standbyState: Int,
        @c_2("location_accuracy") private val locationAccuracy: Int,
        @c_2("versions") private val versions: Map<String, String>,
        @c_2("pipeline_config") private val pipelineConfig: String,
        @c_2("fe_java_sensor_collection") private val feJavaSensorCollection: Int
    )
}
