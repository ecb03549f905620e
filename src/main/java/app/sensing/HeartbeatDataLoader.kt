/*
 * Runs a Room query and turns each row into a HeartbeatData, with two optional nested groups built
 * from their own column sets. The cursor is closed and the query released after mapping finishes,
 * whether it succeeds or throws.
 */
package app.sensing

import android.database.Cursor
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.util.ArrayList
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class HeartbeatDataLoader(
    private val database: HeartbeatDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<List<HeartbeatData>> {

    override fun call(): List<HeartbeatData> {
        // Queries the DAO's database without copying the cursor and without a cancellation signal.
        val cursor: Cursor = query(this.database.database, this.query, false, null)
        try {
            // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException for a missing column, so a schema mismatch fails
            // before any row is read.
            val colAppVersion = getColumnIndexOrThrow(cursor, "app_version")
            val colBar = getColumnIndexOrThrow(cursor, "bar")
            val colBatteryLevel = getColumnIndexOrThrow(cursor, "battery_level")
            val colReason = getColumnIndexOrThrow(cursor, "reason")
            val colPowered = getColumnIndexOrThrow(cursor, "powered")
            val colLowPowerMode = getColumnIndexOrThrow(cursor, "low_power_mode")
            val colAppUsagePerm = getColumnIndexOrThrow(cursor, "app_usage_perm")
            val colActivityPerm = getColumnIndexOrThrow(cursor, "activity_perm")
            val colBluetoothPerm = getColumnIndexOrThrow(cursor, "bluetooth_perm")
            val colGpsLoc = getColumnIndexOrThrow(cursor, "gps_loc")
            val colUserNotify = getColumnIndexOrThrow(cursor, "user_notify")
            val colPhoneCallPerm = getColumnIndexOrThrow(cursor, "phone_call_perm")
            val colSmsPerm = getColumnIndexOrThrow(cursor, "sms_perm")
            val colWifiLoc = getColumnIndexOrThrow(cursor, "wifi_loc")
            val colPushEnabled = getColumnIndexOrThrow(cursor, "push_enabled")
            val colSdkVersion = getColumnIndexOrThrow(cursor, "sdk_version")
            val colTimeUnixEpoch = getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val colTimeZone = getColumnIndexOrThrow(cursor, "time_zone")
            val colTrackingState = getColumnIndexOrThrow(cursor, "tracking_state")
            val colTrackingConfigVersion = getColumnIndexOrThrow(cursor, "tracking_config_version")
            val colPushId = getColumnIndexOrThrow(cursor, "push_id")
            val colPushName = getColumnIndexOrThrow(cursor, "push_name")
            val colPushNotificationConfigId = getColumnIndexOrThrow(cursor, "push_notification_config_id")
            val colOsVersion = getColumnIndexOrThrow(cursor, "os_version")
            val colDeviceModel = getColumnIndexOrThrow(cursor, "device_model")
            val colDeviceType = getColumnIndexOrThrow(cursor, "device_type")
            val colId = getColumnIndexOrThrow(cursor, "id")
            val colGpsCrashEnabled = getColumnIndexOrThrow(cursor, "gps_crash_enabled")
            val colEnhancedTripDataEnabled = getColumnIndexOrThrow(cursor, "enhanced_trip_data_enabled")
            val colNoLocationDataEnabled = getColumnIndexOrThrow(cursor, "no_location_data_enabled")
            val colHardBrakeAlertEnabled = getColumnIndexOrThrow(cursor, "hard_brake_alert_enabled")
            val colBatteryOptimizationDisabled = getColumnIndexOrThrow(cursor, "battery_optimization_disabled")
            val colAutoPermRemoval = getColumnIndexOrThrow(cursor, "auto_perm_removal")
            val colSdkMode = getColumnIndexOrThrow(cursor, "sdk_mode")
            val colStandbyState = getColumnIndexOrThrow(cursor, "standby_state")
            val colLocationAccuracy = getColumnIndexOrThrow(cursor, "location_accuracy")
            val colVersions = getColumnIndexOrThrow(cursor, "versions")
            val colPipelineConfig = getColumnIndexOrThrow(cursor, "pipeline_config")
            val colFeJavaSensorCollection = getColumnIndexOrThrow(cursor, "fe_java_sensor_collection")
            // The list is presized to the cursor's row count, so adding rows does not grow it.
            val result = ArrayList<HeartbeatData>(cursor.count)

            while (cursor.moveToNext()) {
                // Text columns are tested for SQL NULL before reading. Numeric columns are read
                // directly with getInt, getFloat or getLong.
                val appVersion = if (cursor.isNull(colAppVersion)) null else cursor.getString(colAppVersion)
                val bar = cursor.getInt(colBar)
                val batteryLevel = cursor.getFloat(colBatteryLevel)
                val reason = if (cursor.isNull(colReason)) null else cursor.getString(colReason)
                val powered = cursor.getInt(colPowered)
                val lowPowerMode = cursor.getInt(colLowPowerMode)
                val appUsagePerm = cursor.getInt(colAppUsagePerm)
                val activityPerm = cursor.getInt(colActivityPerm)
                val bluetoothPerm = cursor.getInt(colBluetoothPerm)
                val gpsLoc = cursor.getInt(colGpsLoc)
                val userNotify = cursor.getInt(colUserNotify)
                val phoneCallPerm = cursor.getInt(colPhoneCallPerm)
                val smsPerm = cursor.getInt(colSmsPerm)
                val wifiLoc = cursor.getInt(colWifiLoc)
                val pushEnabled = cursor.getInt(colPushEnabled)
                val sdkVersion = if (cursor.isNull(colSdkVersion)) null else cursor.getString(colSdkVersion)
                val timeUnixEpoch = cursor.getLong(colTimeUnixEpoch)
                val timeZone = cursor.getInt(colTimeZone)
                val trackingState = if (cursor.isNull(colTrackingState)) null else cursor.getString(colTrackingState)
                val trackingConfigVersion = if (cursor.isNull(colTrackingConfigVersion)) null else cursor.getString(colTrackingConfigVersion)
                val pushId = if (cursor.isNull(colPushId)) null else cursor.getString(colPushId)
                val pushName = if (cursor.isNull(colPushName)) null else cursor.getString(colPushName)
                val pushNotificationConfigId = if (cursor.isNull(colPushNotificationConfigId)) null else cursor.getString(colPushNotificationConfigId)
                val osVersion = if (cursor.isNull(colOsVersion)) null else cursor.getString(colOsVersion)
                val deviceModel = if (cursor.isNull(colDeviceModel)) null else cursor.getString(colDeviceModel)
                val deviceType = if (cursor.isNull(colDeviceType)) null else cursor.getString(colDeviceType)
                val id = cursor.getLong(colId)

                // The feature group is built if at least one of its four columns is non-NULL. For
                // example, gps_crash_enabled = 1 with the other three NULL still builds the
                // object, and the NULL columns are read with getInt. If all four are NULL, the
                // group is null.
                val heartbeatOnPhoneFeatures = if (!cursor.isNull(colGpsCrashEnabled) || !cursor.isNull(colEnhancedTripDataEnabled) || !cursor.isNull(colNoLocationDataEnabled) || !cursor.isNull(colHardBrakeAlertEnabled)) {
                    HeartbeatData.HeartbeatOnPhoneFeatures(
                        cursor.getInt(colGpsCrashEnabled),
                        cursor.getInt(colEnhancedTripDataEnabled),
                        cursor.getInt(colNoLocationDataEnabled),
                        cursor.getInt(colHardBrakeAlertEnabled)
                    )
                } else null

                // The additional-info group follows the same rule over its eight columns: one
                // non-NULL column among them is enough to build the whole group.
                val heartbeatAdditionalInfo = if (!cursor.isNull(colBatteryOptimizationDisabled) || !cursor.isNull(colAutoPermRemoval) || !cursor.isNull(colSdkMode) || !cursor.isNull(colStandbyState) || !cursor.isNull(colLocationAccuracy) || !cursor.isNull(colVersions) || !cursor.isNull(colPipelineConfig) || !cursor.isNull(colFeJavaSensorCollection)) {
                    val batteryOptimizationDisabled = cursor.getInt(colBatteryOptimizationDisabled)
                    val autoPermRemoval = cursor.getInt(colAutoPermRemoval)
                    val sdkMode = if (cursor.isNull(colSdkMode)) null else cursor.getString(colSdkMode)
                    val standbyState = cursor.getInt(colStandbyState)
                    val locationAccuracy = cursor.getInt(colLocationAccuracy)
                    val versionsStr = if (cursor.isNull(colVersions)) null else cursor.getString(colVersions)
                    // The versions column holds a JSON object of string pairs
                    val typeToken = object : TypeToken<Map<String, String>>() {}.type
                    // Gson parses the versions JSON into a string map through the captured generic
                    // type. For example, {"core":"2"} becomes core → 2. A NULL versions column
                    // throws NullPointerException here, even when other columns in the group are
                    // set.
                    val versions: Map<String, String> = gson.fromJson(versionsStr!!, typeToken)
                    val pipelineConfig = if (cursor.isNull(colPipelineConfig)) null else cursor.getString(colPipelineConfig)
                    val feJavaSensorCollection = cursor.getInt(colFeJavaSensorCollection)
                    // sdk_mode and pipeline_config must be non-NULL once this group is built;
                    // otherwise the assertions throw.
                    HeartbeatData.HeartbeatAdditionalInfo(
                        batteryOptimizationDisabled, autoPermRemoval, sdkMode!!, standbyState,
                        locationAccuracy, versions, pipelineConfig!!, feJavaSensorCollection
                    )
                } else null

                // Every required text column and both nested groups are asserted non-null. A row
                // that has all four feature columns NULL, or all eight additional-info columns
                // NULL, therefore throws here. Only push_id, push_name and
                // push_notification_config_id may stay null.
                result.add(
                    HeartbeatData(
                        appVersion!!, bar, batteryLevel, reason!!, powered, lowPowerMode,
                        appUsagePerm, activityPerm, bluetoothPerm, gpsLoc, userNotify,
                        phoneCallPerm, smsPerm, wifiLoc, pushEnabled, sdkVersion!!,
                        timeUnixEpoch, timeZone, trackingState!!, trackingConfigVersion!!,
                        heartbeatOnPhoneFeatures!!, pushId, pushName, pushNotificationConfigId,
                        osVersion!!, deviceModel!!, deviceType!!, heartbeatAdditionalInfo!!, id
                    )
                )
            }
            return result
        } finally {
            // Runs on success and on any exception from the mapping above. It closes the cursor
            // and then hands the RoomSQLiteQuery back to Room through release.
            cursor.close()
            this.query.release()
        }
    }
}
