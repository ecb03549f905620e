/*
 * Persists the camera SSID and passphrase in SharedPreferences under two fixed keys, and reads
 * missing values back as empty strings.
 */
package com.talvario.gemini.ui.livepreview.credentials

import android.content.SharedPreferences
import androidx.core.content.edit
import com.talvario.sdk.CLog

class SharedPreferencesWifiCredentialStorage(private val sharedPreferences: SharedPreferences) :
    CredentialStore {

    override fun hasCredentials(): Boolean {
        val credentials = getCredentials()
        // Both fields must be non-blank, so a stored SSID with an empty passphrase counts as no
        // credentials.
        return credentials.ssid.isNotBlank() && credentials.passphrase.isNotBlank()
    }

    override fun getCredentials(): CameraWifiCredentials {
        CLog.i(tag, "Getting credentials")
        return CameraWifiCredentials(
            sharedPreferences.getString(CAMERA_WIFI_SSID, "") ?: "",
            sharedPreferences.getString(CAMERA_WIFI_PASSPHRASE, "") ?: ""
        )
    }

    override fun saveCredentials(ssid: String, passphrase: String) {
        CLog.i(tag, "Setting credentials")
        // The edit extension writes both strings in one apply call by default, so the pair is
        // saved together.
        sharedPreferences.edit {
            putString(CAMERA_WIFI_SSID, ssid)
            putString(CAMERA_WIFI_PASSPHRASE, passphrase)
        }
    }

    companion object {
        private const val CAMERA_WIFI_SSID = "CAMERA_WIFI_SSID"
        private const val CAMERA_WIFI_PASSPHRASE = "CAMERA_WIFI_PASSPHRASE"
        private const val tag = "WifiCredentialStorage"
    }
}
