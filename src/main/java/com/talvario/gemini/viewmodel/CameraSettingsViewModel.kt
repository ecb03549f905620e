/*
 * Manages camera and hard-brake-alert settings for one vehicle. It picks the first active vehicle
 * from the event bus or the local vehicle database, then sends either that vehicle's id or a JSON
 * settings request to the injected repository, inside coroutines launched through the wrapper.
 * Fetch results go to a StateFlow exposed by getState, while posting results go to a LiveData.
 * Settings received as a UserSetting are written to camera preferences only when their start time
 * is newer than the timestamp stored in shared preferences, which is then advanced. Both lateinit
 * preference fields are field-injected and must be set before postSettingsToServer,
 * isCameraConfigured or applyUserSetting runs.
 */
package com.talvario.gemini.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppDispatchers
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.UserSetting
import com.talvario.gemini.data.repository.AuthRepository
import com.talvario.gemini.types.UserSettingsRequest
import com.talvario.gemini.types.VehicleResponse
import com.talvario.gemini.types.VehicleSettingsRequest
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.gemini.ui.ViewResult
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.VehicleDb
import com.talvario.sdk.types.NetworkException
import com.talvario.sdk.types.Vehicle
import com.talvario.sdk.types.Vehicles
import com.talvario.sdk.util.GsonHelper
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import coroutine.CoroutineWrapper
import preferences.CameraPreferences
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this: the repository and coroutine wrapper arrive through the constructor, and the
 * preferences arrive through field injection after construction.
 */
@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val cameraSettingsRepository: AuthRepository,
    private val coroutineWrapper: CoroutineWrapper
) : ViewModel() {

    companion object {
        private const val TAG = "CameraSettingsViewModel"
        /**
         * Key for the epoch-millis start time of the newest applied settings entry; it is read
         * with a default of 0, so the first entry with a positive timestamp is always applied.
         */
        private const val PREF_KEY_NEWEST_ENTRY_TS = "NEWEST_ENTRY_TS"
    }

    /**
     * Receives results from postUserSettings, postCameraSettings and postSettingsToServer; it is
     * written only with postValue, which hands each value to the main thread.
     */
    private val mutableLiveState: MutableLiveData<ViewResult> = MutableLiveData<ViewResult>()
    val liveState: LiveData<ViewResult> get() = mutableLiveState

    /**
     * Seeded with a default ViewResult so collectors get a value at once; only fetchUserSettings
     * writes to it afterwards.
     */
    private val mutableStateFlow: MutableStateFlow<ViewResult> = MutableStateFlow(ViewResult())
    private val stateFlow: StateFlow<ViewResult> get() = mutableStateFlow

    @Inject
    lateinit var cameraPreferences: CameraPreferences
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * On success the raw repository response becomes ViewResult.success, not a string resource. On
     * failure a NetworkException maps to the internet-problem message and any other exception maps
     * to the generic alert.
     */
    private fun fetchUserSettings(shortVehicleId: String) {
        coroutineWrapper.launch(
            TAG,
            viewModelScope,
            {
                CLog.w(TAG, "getUserSettings Exception - $it")
                if (it is NetworkException) {
                    mutableStateFlow.value = ViewResult(
                        isLoading = false,
                        error = R.string.internet_problem_msg
                    )
                } else {
                    mutableStateFlow.value = ViewResult(
                        isLoading = false,
                        errorAlertMsg = R.string.playback_error
                    )
                }

            }) {
                val response = cameraSettingsRepository.register(shortVehicleId)
                CLog.i(TAG, "getUserSettings: Success $response")
                withContext(AppDispatchers.main()) {
                    mutableStateFlow.value = ViewResult(isLoading = false, success = response)
                }
            }
    }

    /**
     * Each camera flag maps to "ON" or "OFF", so rear=true and front=false send "ON" and "OFF";
     * hbaOn is passed through unchanged and may be null.
     */
    private fun postUserSettings(
        shortVehicleID: Long,
        rearCameraOn: Boolean,
        frontCameraOn: Boolean,
        hbaOn: Boolean?,
    ) {
        var rearCameraState = "OFF"
        var frontCameraState = "OFF"
        val hardBrakeAlertState = hbaOn

        if (rearCameraOn) {
            rearCameraState = "ON"
        }
        if (frontCameraOn) {
            frontCameraState = "ON"
        }

        val request = UserSettingsRequest(
            shortVehicleID,
            rearCameraState,
            frontCameraState,
            hardBrakeAlertState
        )

        coroutineWrapper.launch(
            TAG,
            viewModelScope,
            {
                CLog.w(TAG, "postUserSettings Exception - $it")
                if (it is NetworkException) {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            error = R.string.internet_problem_msg
                        )
                    )
                } else {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            errorAlertMsg = R.string.playback_error
                        )
                    )
                }

            }) {
                // serializeNulls keeps a null hard-brake-alert value in the JSON as an explicit
                // null instead of dropping the field.
                val gson = GsonBuilder().serializeNulls().create()
                val requestString = gson.toJson(request, UserSettingsRequest::class.java)
                val response = cameraSettingsRepository.refreshToken(requestString)
                CLog.i(TAG, "postUserSettings: Success $response")
                withContext(AppDispatchers.main()) {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            success = R.string.get_started_location_success
                        )
                    )
                }
            }
    }

    fun getState(): StateFlow<ViewResult> {
        return stateFlow
    }

    /**
     * Does nothing when the bus holds no VehiclesResponse or when no vehicle is active; only the
     * first active vehicle's id is fetched.
     */
    fun refreshUserSettings() {
        val vehiclesMaybe = RxEventBus.currentValue(VehiclesResponse::class.java)
        if (vehiclesMaybe.isPresent()) {
            StringBuilder().append("Posted Vehicles : ").append(vehiclesMaybe.get())
            val vehicles: VehiclesResponse = vehiclesMaybe.get()
            val velocityViewVehicles: List<VehicleResponse> = vehicles.getActiveDriveScapeVehicles()
            if (velocityViewVehicles.isNotEmpty()) {
                fetchUserSettings(velocityViewVehicles[0].short_vehicle_id.toString())
            }
        }
    }

    /**
     * The fetch starts inside onNext, so it begins only after the database delivers a Vehicles
     * value, not when this method returns.
     */
    fun fetchUserSettingsFromVehicleDb(context: Context) {
        VehicleDb.get(context).getVehicles(object : OnNextObserver<Vehicles>() {
            override fun onNext(value: Vehicles) {
                onVehicles(value!!)
            }

            // A null list, an empty list or a null first element all leave vehicle null, and then
            // no fetch is started.
            private fun onVehicles(vehicles: Vehicles) {
                var vehicle: Vehicle? = null
                val vehicleList: List<Vehicle?>? = vehicles.vehicles
                if (vehicleList != null) {
                    vehicle = vehicleList.firstOrNull()
                }
                if (vehicle != null) {
                    fetchUserSettings(vehicle.shortVehicleId.toString())
                }
            }


        })
    }

    /**
     * Same ON/OFF mapping as postUserSettings, without a brake-alert field. It serializes with the
     * shared GsonHelper instance instead of a serializeNulls builder and sends the result through
     * the repository's login call.
     */
    fun postCameraSettings(
        shortVehicleID: Long,
        rearCameraOn: Boolean,
        frontCameraOn: Boolean
    ) {
        var rearCameraState = "OFF"
        var frontCameraState = "OFF"
        if (rearCameraOn) {
            rearCameraState = "ON"
        }
        if (frontCameraOn) {
            frontCameraState = "ON"
        }
        val request = VehicleSettingsRequest(
            shortVehicleID,
            rearCameraState,
            frontCameraState
        )
        coroutineWrapper.launch(
            TAG,
            viewModelScope,
            {
                CLog.w(TAG, "postCameraSettings Exception - $it")
                if (it is NetworkException) {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            error = R.string.internet_problem_msg
                        )
                    )
                } else {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            errorAlertMsg = R.string.playback_error
                        )
                    )
                }

            }) {
                val requestString =
                    GsonHelper.getGson().toJson(request, VehicleSettingsRequest::class.java)
                val response = cameraSettingsRepository.login(requestString)
                CLog.i(TAG, "postCameraSettings: Success $response")
                withContext(AppDispatchers.main()) {
                    mutableLiveState.postValue(
                        ViewResult(
                            isLoading = false,
                            success = R.string.get_started_location_success
                        )
                    )
                }
            }
    }

    /**
     * The camera flags come from cameraPreferences rather than from parameters, so the stored
     * flags are sent together with the given brake-alert value. With no vehicles on the bus, a
     * try-again alert is posted; with vehicles but none active, nothing is posted.
     */
    fun postSettingsToServer(hbaEnabled: Boolean?) {
        val vehiclesMaybe = RxEventBus.currentValue(VehiclesResponse::class.java)
        CLog.d(TAG, "Posted Vehicles : " + vehiclesMaybe.get())
        if (vehiclesMaybe.isPresent()) {
            val vehicles: VehiclesResponse = vehiclesMaybe.get()
            val velocityViewVehicles: List<VehicleResponse> = vehicles.getActiveDriveScapeVehicles()
            if (velocityViewVehicles.isNotEmpty()) {
                val driveScapeVehicle = velocityViewVehicles[0]
                StringBuilder().append("postSettingsToServer: ").append(driveScapeVehicle)
                postUserSettings(
                    velocityViewVehicles[0].short_vehicle_id,
                    cameraPreferences.isRearCameraOn(),
                    cameraPreferences.isFrontCameraOn(),
                    hbaEnabled
                )
            }
        } else {
            CLog.d(TAG, "HBA settings : No vehicles present")
            mutableLiveState.postValue(
                ViewResult(
                    isLoading = false,
                    errorAlertMsg = R.string.hba_settings_try_again
                )
            )
        }
    }

    /**
     * Both conditions must hold: the configured flag is true and configuredCamera returns a
     * non-null value.
     */
    fun isCameraConfigured(): Boolean {
        return cameraPreferences.isConfigured() && cameraPreferences.configuredCamera() != null
    }

    /**
     * A camera counts as on only for the exact, case-sensitive string "ON"; any other value turns
     * it off. A malformed startDatetime makes the parse throw before any preference changes.
     */
    fun applyUserSetting(userSetting: UserSetting) {
        val rearCameraOn = userSetting.outwardCameraSetting == "ON"
        val frontCameraOn = userSetting.inwardCameraSetting == "ON"
        val hbaEnabled = userSetting.hardBrakeAlertEnabled
        val datetime = userSetting.startDatetime

        val newestEntryTimestamp = parseIsoToEpochMillis(datetime)
        val thisEntryTimestamp = newestEntryTimestamp
        val oldTimestamp =
            sharedPreferences.getLong(PREF_KEY_NEWEST_ENTRY_TS, 0)

        // Only settings newer than the last stored entry are applied
        if (thisEntryTimestamp > oldTimestamp) {
            cameraPreferences.setRearCameraOn(rearCameraOn)
            cameraPreferences.setFrontCameraOn(frontCameraOn)
            cameraPreferences.setHardBrakeAlertEnabled(hbaEnabled)
            // apply() writes asynchronously, but the in-memory value is updated at once, so the
            // next getLong call already sees the new timestamp.
            sharedPreferences.edit().putLong(
                PREF_KEY_NEWEST_ENTRY_TS, thisEntryTimestamp
            ).apply()
        } else {
            CLog.w(TAG, "Ignoring new camera settings. Data is outdated")
        }
    }

    /**
     * The date-time fields are read as UTC, whatever the device's time zone, so the same text
     * always yields the same millis value for the comparison in applyUserSetting.
     */
    private fun parseIsoToEpochMillis(isoDateTime: String): Long {
        return LocalDateTime
            .parse(isoDateTime, DateTimeFormatter.ISO_DATE_TIME)
            .toInstant(ZoneOffset.UTC)
            .toEpochMilli()
    }
}
