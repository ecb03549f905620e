package settings

import preferences.CameraPreferences

/** The home screen's settings card, which asks to turn camera recording on in the settings. */
object SettingCardUtils {

    /** Shown while the road or the cabin camera does not record. */
    @JvmStatic
    fun shouldShowSettingCard(cameraPreferences: CameraPreferences): Boolean =
        !cameraPreferences.isRoadCameraEnabled() || !cameraPreferences.isCabinCameraEnabled()
}
