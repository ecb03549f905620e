package preferences

import android.content.Context
import android.content.SharedPreferences
import com.talvario.gemini.data.model.response.Camera
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The camera settings kept on the phone: whether the road (outward, first) and cabin (inward,
 * second) cameras record, and the hard-brake alert setting with its remote feature flag.
 */
class CameraPreferences(private val preferences: SharedPreferences) {

    @Inject
    constructor(@ApplicationContext context: Context) :
        this(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    var firstSetting: Boolean
        get() = isRoadCameraEnabled()
        set(value) = setRearCameraOn(value)

    var secondSetting: Boolean
        get() = isCabinCameraEnabled()
        set(value) = setFrontCameraOn(value)

    fun isRoadCameraEnabled(): Boolean = preferences.getBoolean(KEY_ROAD_CAMERA, true)

    fun isCabinCameraEnabled(): Boolean = preferences.getBoolean(KEY_CABIN_CAMERA, true)

    fun keepRoadCam(): Boolean = isRoadCameraEnabled()

    fun keepCabinCam(): Boolean = isCabinCameraEnabled()

    fun isRearCameraOn(): Boolean = isRoadCameraEnabled()

    fun isFrontCameraOn(): Boolean = isCabinCameraEnabled()

    fun saveKeepRoadCam(enabled: Boolean) = setRearCameraOn(enabled)

    fun saveKeepCabinCam(enabled: Boolean) = setFrontCameraOn(enabled)

    fun setRearCameraOn(on: Boolean) = preferences.edit().putBoolean(KEY_ROAD_CAMERA, on).apply()

    fun setFrontCameraOn(on: Boolean) = preferences.edit().putBoolean(KEY_CABIN_CAMERA, on).apply()

    /** True once the camera settings were stored, by the user or from the server. */
    fun isConfigured(): Boolean = preferences.contains(KEY_ROAD_CAMERA) || preferences.contains(KEY_CABIN_CAMERA)

    /** The camera that records: the road camera when it is on, else the cabin camera, else none. */
    fun configuredCamera(): Camera? = when {
        isRoadCameraEnabled() -> Camera.ROAD
        isCabinCameraEnabled() -> Camera.CABIN
        else -> null
    }

    /** Off until it was turned on. */
    fun hbaAlertsEnabled(): Boolean? = preferences.getBoolean(KEY_HARD_BRAKE_ALERT, false)

    /** True once the hard-brake alert setting was stored, by the user or from the server. */
    fun isHardBrakeAlertStored(): Boolean = preferences.contains(KEY_HARD_BRAKE_ALERT)

    fun saveHbaAlertsEnabled(enabled: Boolean) = setHardBrakeEnabled(enabled)

    fun setHardBrakeEnabled(enabled: Boolean) =
        preferences.edit().putBoolean(KEY_HARD_BRAKE_ALERT, enabled).apply()

    /** A null value, a setting the server did not send, leaves the stored one as it is. */
    fun setHardBrakeAlertEnabled(enabled: Boolean?) {
        if (enabled != null) setHardBrakeEnabled(enabled)
    }

    /** A null value forgets the choice, so the alert is off again. */
    fun setHbaStateToSharedPreference(enabled: Boolean?) {
        if (enabled == null) {
            preferences.edit().remove(KEY_HARD_BRAKE_ALERT).apply()
        } else {
            setHardBrakeEnabled(enabled)
        }
    }

    /** The remote flag mobileui:ff_hba_enabled: whether the hard-brake alert feature is offered. */
    fun setHbaFeatureEnabled(enabled: Boolean) =
        preferences.edit().putBoolean(KEY_HBA_FEATURE, enabled).apply()

    companion object {
        private const val PREFS_NAME = "camera_preferences"
        private const val KEY_ROAD_CAMERA = "ROAD_CAMERA_ON"
        private const val KEY_CABIN_CAMERA = "CABIN_CAMERA_ON"
        private const val KEY_HARD_BRAKE_ALERT = "HARD_BRAKE_ALERT_ENABLED"
        private const val KEY_HBA_FEATURE = "HBA_FEATURE_ENABLED"
    }
}
