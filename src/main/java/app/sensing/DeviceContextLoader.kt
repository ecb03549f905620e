/*
 * Runs one Room query and turns every result row into a DeviceContextData. Column positions are
 * looked up by name once, before the row loop, and each row is then read by index. Eleven text
 * columns are null-checked, and the on_phone_features and additional_info columns hold JSON that
 * is parsed with a shared, lazily created Gson. The cursor and the query are freed in a finally
 * block, so they are released whether the mapping returns or throws.
 */
package app.sensing

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class DeviceContextLoader(
    private val dao: DeviceContextDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<List<DeviceContextData>> {
    /**
     * Runs synchronously on the calling thread and returns rows in cursor order. An empty result
     * gives an empty list rather than null.
     */
    override fun call(): List<DeviceContextData> {
        // The false argument asks Room not to copy the cursor into memory first, and null means no
        // cancellation signal.
        val cursor: Cursor = query(dao.database, query, false, null)
        try {
            // Each lookup throws IllegalArgumentException if the named column is missing from the
            // result set, before any row is read.
            val appVersionIndex = getColumnIndexOrThrow(cursor, "app_version")
            val barIndex = getColumnIndexOrThrow(cursor, "bar")
            val batteryLevelIndex = getColumnIndexOrThrow(cursor, "battery_level")
            val reasonIndex = getColumnIndexOrThrow(cursor, "reason")
            val poweredIndex = getColumnIndexOrThrow(cursor, "powered")
            val lowPowerModeIndex = getColumnIndexOrThrow(cursor, "low_power_mode")
            val appUsagePermIndex = getColumnIndexOrThrow(cursor, "app_usage_perm")
            val activityPermIndex = getColumnIndexOrThrow(cursor, "activity_perm")
            val bluetoothPermIndex = getColumnIndexOrThrow(cursor, "bluetooth_perm")
            val gpsLocIndex = getColumnIndexOrThrow(cursor, "gps_loc")
            val userNotifyIndex = getColumnIndexOrThrow(cursor, "user_notify")
            val phoneCallPermIndex = getColumnIndexOrThrow(cursor, "phone_call_perm")
            val smsPermIndex = getColumnIndexOrThrow(cursor, "sms_perm")
            val wifiLocIndex = getColumnIndexOrThrow(cursor, "wifi_loc")
            val pushEnabledIndex = getColumnIndexOrThrow(cursor, "push_enabled")
            val sdkVersionIndex = getColumnIndexOrThrow(cursor, "sdk_version")
            val timeUnixEpochIndex = getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val timeZoneIndex = getColumnIndexOrThrow(cursor, "time_zone")
            val trackingStateIndex = getColumnIndexOrThrow(cursor, "tracking_state")
            val trackingConfigVersionIndex =
                getColumnIndexOrThrow(cursor, "tracking_config_version")
            val onPhoneFeaturesIndex = getColumnIndexOrThrow(cursor, "on_phone_features")
            val pushIdIndex = getColumnIndexOrThrow(cursor, "push_id")
            val pushNameIndex = getColumnIndexOrThrow(cursor, "push_name")
            val pushNotificationConfigIdIndex =
                getColumnIndexOrThrow(cursor, "push_notification_config_id")
            val osVersionIndex = getColumnIndexOrThrow(cursor, "os_version")
            val deviceModelIndex = getColumnIndexOrThrow(cursor, "device_model")
            val deviceTypeIndex = getColumnIndexOrThrow(cursor, "device_type")
            val additionalInfoIndex = getColumnIndexOrThrow(cursor, "additional_info")
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            // Capacity is pre-sized to the row count, so a 12-row cursor allocates room for 12
            // entries up front.
            val result = ArrayList<DeviceContextData>(cursor.count)
            // moveToNext starts before the first row and returns false after the last, so every
            // row is visited once.
            while (cursor.moveToNext()) {
                // Nullable text columns are read through isNull first, so an SQL NULL maps to
                // Kotlin null explicitly.
                val tmpAppVersion: String?
                if (cursor.isNull(appVersionIndex)) {
                    tmpAppVersion = null
                } else {
                    tmpAppVersion = cursor.getString(appVersionIndex)
                }
                // Numeric columns are read directly, with no null check.
                val tmpBar: Int
                tmpBar = cursor.getInt(barIndex)
                val tmpBatteryLevel: Float
                tmpBatteryLevel = cursor.getFloat(batteryLevelIndex)
                val tmpReason: String?
                if (cursor.isNull(reasonIndex)) {
                    tmpReason = null
                } else {
                    tmpReason = cursor.getString(reasonIndex)
                }
                // The powered, low-power and permission flags arrive as Int values, not Booleans,
                // and are passed on unchanged.
                val tmpPowered: Int
                tmpPowered = cursor.getInt(poweredIndex)
                val tmpLowPowerMode: Int
                tmpLowPowerMode = cursor.getInt(lowPowerModeIndex)
                val tmpAppUsagePerm: Int
                tmpAppUsagePerm = cursor.getInt(appUsagePermIndex)
                val tmpActivityPerm: Int
                tmpActivityPerm = cursor.getInt(activityPermIndex)
                val tmpBluetoothPerm: Int
                tmpBluetoothPerm = cursor.getInt(bluetoothPermIndex)
                val tmpGpsLoc: Int
                tmpGpsLoc = cursor.getInt(gpsLocIndex)
                val tmpUserNotify: Int
                tmpUserNotify = cursor.getInt(userNotifyIndex)
                val tmpPhoneCallPerm: Int
                tmpPhoneCallPerm = cursor.getInt(phoneCallPermIndex)
                val tmpSmsPerm: Int
                tmpSmsPerm = cursor.getInt(smsPermIndex)
                val tmpWifiLoc: Int
                tmpWifiLoc = cursor.getInt(wifiLocIndex)
                val tmpPushEnabled: Int
                tmpPushEnabled = cursor.getInt(pushEnabledIndex)
                val tmpSdkVersion: String?
                if (cursor.isNull(sdkVersionIndex)) {
                    tmpSdkVersion = null
                } else {
                    tmpSdkVersion = cursor.getString(sdkVersionIndex)
                }
                // Epoch time is read as a Long so it can hold values beyond Int range.
                val tmpTimeUnixEpoch: Long
                tmpTimeUnixEpoch = cursor.getLong(timeUnixEpochIndex)
                val tmpTimeZone: Int
                tmpTimeZone = cursor.getInt(timeZoneIndex)
                val tmpTrackingState: String?
                if (cursor.isNull(trackingStateIndex)) {
                    tmpTrackingState = null
                } else {
                    tmpTrackingState = cursor.getString(trackingStateIndex)
                }
                val tmpTrackingConfigVersion: String?
                if (cursor.isNull(trackingConfigVersionIndex)) {
                    tmpTrackingConfigVersion = null
                } else {
                    tmpTrackingConfigVersion = cursor.getString(trackingConfigVersionIndex)
                }
                // The raw JSON text is decoded into OnPhoneFeatures for every row. Malformed JSON
                // makes Gson throw, which ends the call after the finally block runs.
                val onPhoneFeaturesJson: String
                onPhoneFeaturesJson = cursor.getString(onPhoneFeaturesIndex)
                val tmpOnPhoneFeatures: DeviceContextData.OnPhoneFeatures
                // The anonymous TypeToken subclass carries the full target type to Gson at
                // runtime. The Gson instance is created on first use and then shared by every
                // later row.
                tmpOnPhoneFeatures = LazyGson.gsonLazy.value.fromJson<DeviceContextData.OnPhoneFeatures>(onPhoneFeaturesJson, object :
                    com.google.gson.reflect.TypeToken<DeviceContextData.OnPhoneFeatures>() {
                }.type)
                val tmpPushId: String?
                if (cursor.isNull(pushIdIndex)) {
                    tmpPushId = null
                } else {
                    tmpPushId = cursor.getString(pushIdIndex)
                }
                val tmpPushName: String?
                if (cursor.isNull(pushNameIndex)) {
                    tmpPushName = null
                } else {
                    tmpPushName = cursor.getString(pushNameIndex)
                }
                val tmpPushNotificationConfigId: String?
                if (cursor.isNull(pushNotificationConfigIdIndex)) {
                    tmpPushNotificationConfigId = null
                } else {
                    tmpPushNotificationConfigId = cursor.getString(pushNotificationConfigIdIndex)
                }
                val tmpOsVersion: String?
                if (cursor.isNull(osVersionIndex)) {
                    tmpOsVersion = null
                } else {
                    tmpOsVersion = cursor.getString(osVersionIndex)
                }
                val tmpDeviceModel: String?
                if (cursor.isNull(deviceModelIndex)) {
                    tmpDeviceModel = null
                } else {
                    tmpDeviceModel = cursor.getString(deviceModelIndex)
                }
                val tmpDeviceType: String?
                if (cursor.isNull(deviceTypeIndex)) {
                    tmpDeviceType = null
                } else {
                    tmpDeviceType = cursor.getString(deviceTypeIndex)
                }
                val additionalInfoJson: String
                additionalInfoJson = cursor.getString(additionalInfoIndex)
                val tmpAdditionalInfo: DeviceContextData.AdditionalInfo
                // Decoded the same way as the features column, here producing AdditionalInfo.
                tmpAdditionalInfo = LazyGson.gsonLazy.value.fromJson<DeviceContextData.AdditionalInfo>(additionalInfoJson, object :
                    com.google.gson.reflect.TypeToken<DeviceContextData.AdditionalInfo>() {
                }.type)
                // The row id is read last and becomes the final constructor argument.
                val tmpId: Long
                tmpId = cursor.getLong(idIndex)
                // Arguments are positional and must follow the DeviceContextData constructor
                // order. Because of the !! assertions, a NULL in app_version, reason, sdk_version,
                // tracking_state, tracking_config_version, os_version, device_model or device_type
                // throws NullPointerException and aborts the whole load. The three push columns
                // may stay null.
                result.add(DeviceContextData(tmpAppVersion!!,tmpBar,tmpBatteryLevel,tmpReason!!,tmpPowered,tmpLowPowerMode,
                    tmpAppUsagePerm,tmpActivityPerm,tmpBluetoothPerm,tmpGpsLoc,tmpUserNotify,tmpPhoneCallPerm,
                    tmpSmsPerm,tmpWifiLoc,tmpPushEnabled,tmpSdkVersion!!,tmpTimeUnixEpoch,tmpTimeZone,tmpTrackingState!!,
                    tmpTrackingConfigVersion!!,tmpOnPhoneFeatures,tmpPushId,tmpPushName,tmpPushNotificationConfigId,tmpOsVersion!!,
                    tmpDeviceModel!!,tmpDeviceType!!,tmpAdditionalInfo,tmpId,))
            }
            // Returning from inside try still runs the finally block before the caller receives
            // the list.
            return result
        } finally {
            // Closing the cursor frees its database window; this runs on both success and
            // exception.
            cursor.close()
            // release hands the query object back to Room, so it must not be used after this call
            // returns.
            query.release()
        }
    }
}
