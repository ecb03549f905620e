/*
 * Holds one device status snapshot that Gson writes under the snake_case keys named on each
 * property, with two nested groups for feature flags and extra details. Before output, encode lets
 * a DurationEstimator rework the battery level and timestamp in place. The id stays on the object
 * but, being transient, is left out of Gson's JSON.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import app.sensing.DurationEstimator
import com.google.gson.annotations.SerializedName

/**
 * Most status values are Ints rather than Booleans, so each is written as a number; the three push
 * fields are nullable, and Gson omits them when null unless serializeNulls is enabled.
 */
data class DeviceContextData(
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("bar") val backgroundRefresh: Int,
    @SerializedName("battery_level") var batteryLevel: Float,
    @SerializedName("reason") val heartbeatReason: String,
    @SerializedName("powered") val isPowered: Int,
    @SerializedName("low_power_mode") val lowPowerMode: Int,
    @SerializedName("app_usage_perm") val permissionAppUsage: Int,
    @SerializedName("activity_perm") val permissionActivity: Int,
    @SerializedName("bluetooth_perm") val permissionBluetooth: Int,
    @SerializedName("gps_loc") val permissionGps: Int,
    @SerializedName("user_notify") val permissionNotify: Int,
    @SerializedName("phone_call_perm") val permissionPhone: Int,
    @SerializedName("sms_perm") val permissionSms: Int,
    @SerializedName("wifi_loc") val permissionWifi: Int,
    @SerializedName("push_enabled") val pushEnabled: Int,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("time_unix_epoch") var timestamp: Long,
    @SerializedName("time_zone") val timeZone: Int,
    @SerializedName("tracking_state") override var trackingState: String,
    @SerializedName("tracking_config_version") val version: String,
    @SerializedName("on_phone_features") val onPhoneFeatures: OnPhoneFeatures,
    @SerializedName("push_id") val pushNotificationId: String?,
    @SerializedName("push_name") val pushNotificationName: String?,
    @SerializedName("push_notification_config_id") val pushNotificationConfigId: String?,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("additional_info") val additionalInfo: AdditionalInfo,
    @Transient val id: Long
) : SignificantData(), PersistsState, Persisted, FixedFloatEncodable {
    // Overwrites batteryLevel and timestamp instead of returning a copy, so a second call runs
    // already-encoded values through the estimator again.
    override fun encode(encoder: DurationEstimator) {
        // The Float is widened to Double for roundTo and narrowed back, so the stored value is the
        // rounded result at Float precision.
        batteryLevel = encoder.roundTo(batteryLevel.toDouble(), 10).toFloat()
        // The raw epoch time goes through ratioForDuration first, then roundTo; toLong drops any
        // remaining fraction toward zero.
        timestamp = encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
    }

    // All four properties are private, so other code cannot read them; they reach the output only
    // through Gson's reflective field access and the generated equals, hashCode and toString.
    data class OnPhoneFeatures(
        @SerializedName("gps_crash_enabled") private val crashDetectionEnabled: Int,
        @SerializedName("enhanced_trip_data_enabled") private val enhancedTripDataEnabled: Int,
        @SerializedName("no_location_data_enabled") private val noLocationDataEnabled: Int,
        @SerializedName("hard_brake_alert_enabled") private val hardBrakeAlertEnabled: Int
    )

    // Private like OnPhoneFeatures; versions is written as a nested JSON object of string pairs,
    // and an empty map gives {}.
    data class AdditionalInfo(
        @SerializedName("battery_optimization_disabled") private val batteryOptimizationDisabled: Int,
        @SerializedName("auto_perm_removal") private val isAutoRevokeWhitelisted: Int,
        @SerializedName("sdk_mode") private val sdkMode: String,
        @SerializedName("standby_state") private val standbyState: Int,
        @SerializedName("location_accuracy") private val locationAccuracy: Int,
        @SerializedName("versions") private val versions: Map<String, String>,
        @SerializedName("pipeline_config") private val pipelineConfig: String,
        @SerializedName("fe_java_sensor_collection") private val feJavaSensorCollection: Int
    )
}
