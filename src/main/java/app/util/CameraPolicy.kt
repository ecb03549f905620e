/*
 * Fixed answers: the camera is always reported available, and its preference is never allowed,
 * whatever is passed in.
 */
package app.util

import preferences.CameraPreferences

object CameraPolicy {
    fun isAvailable(): Boolean = true
    fun isPreferenceAllowed(cameraPreferences: CameraPreferences): Boolean = false
}
