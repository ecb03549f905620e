/*
 * Issues the profile, vehicle-list and vehicle-settings requests that drive onboarding.
 * fetchProfile hands its result to ProfileObserver, which may call back into
 * checkIfCurrentVehicleIsActive, whose result goes to VehiclesObserver. uploadDeviceSettings posts
 * the two camera settings. Whether the post succeeds or the user acknowledges the error dialog, it
 * then marks the user onboarded and fetches the profile, so onboarding continues either way.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.Profile
import com.talvario.gemini.types.VehicleSettingsRequest
import com.talvario.gemini.types.VehicleSettingsResponse
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.google.gson.Gson
import preferences.CameraPreferences

class VehicleSettingsHandler(
        private val context: Context,
        private val sharedPreferences: SharedPreferences,
        private val cameraPreferences: CameraPreferences,
        private val gson: Gson,
) {

    companion object {
        private const val TAG = "VehicleSettingsHandler"
    }

    internal fun fetchProfile(context: Context, instance: BaseFragment) {
        CLog.d(TAG, "Calling getProfile")
        // A new requester and a new ProfileObserver are created on each call, including each retry
        // from ProfileObserver's error dialog.
        PassThruRequester(context).get("/mobile/v3/get_profile", null, null, null,
                Profile::class.java, ProfileObserver(instance, this, context), null, false)
    }

    internal fun checkIfCurrentVehicleIsActive(context: Context, activity: BaseActivity) {
        CLog.d(TAG, "checkIfCurrentVehicleIsActive :")
        val requester = PassThruRequester(context)
        val vehiclesObserver = VehiclesObserver(activity)
        // Only the vehicle list is requested here; VehiclesObserver decides where to navigate.
        requester.get("/mobile/v3/get_vehicles_v2", VehiclesResponse::class.java, vehiclesObserver, false)
    }

    fun uploadDeviceSettings(deviceId: Long, firstSetting: Boolean, secondSetting: Boolean, instance: BaseFragment) {
        // Booleans are sent as strings: firstSetting true and secondSetting false become "ON" and
        // "OFF".
        val t_firstSetting = if (firstSetting) "ON" else "OFF"
        val t_secondSetting = if (secondSetting) "ON" else "OFF"
        val request = VehicleSettingsRequest(deviceId, t_firstSetting, t_secondSetting)

        PassThruRequester.get(context).post("/api/v1/vehicle_settings", gson.toJson(request), String::class.java,
                VehicleSettingsResponse::class.java, object : OnNextObserver<Any>() {
            override fun onNext(response: Any) {
                handleDeviceSettingsResponse(response as VehicleSettingsResponse)
            }

            fun handleDeviceSettingsResponse(response: VehicleSettingsResponse) {
                CLog.i(TAG, "Gemini settings: changed $response")
                val editor = sharedPreferences.edit()
                // The local copies take the values that were sent, not values read from the
                // response.
                cameraPreferences.firstSetting = firstSetting
                cameraPreferences.secondSetting = secondSetting
                // Set before fetchProfile runs, since ProfileObserver checks this key to choose
                // between the feedback dialog and the vehicle check.
                editor.putBoolean("IS_USER_ONBOARDED_KEY", true)
                editor.apply()
                fetchProfile(context, instance)
            }

            override fun onError(e: Throwable) {
                CLog.e(TAG, "Gemini settings: error " + e.message)
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.vehicle_settings_error_title)
                builder.setMessage(R.string.vehicle_settings_try_again)
                val okLabel = context.getString(R.string.default_acknowledge_ok_label)
                builder.setPositiveButton(okLabel) { dialog, _ ->
                    dialog.dismiss()
                    // On this path the settings are not stored in cameraPreferences, yet pressing
                    // OK still marks the user onboarded.
                    instance.app.preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", true).apply()
                    fetchProfile(context, instance)
                }
                builder.create().show()
            }
        })
    }
}
